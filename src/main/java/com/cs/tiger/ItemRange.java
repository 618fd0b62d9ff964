package com.cs.tiger;

public class ItemRange {
	// First item number
	private int start;
	// Items count
	private int length;

	/**
	 * Default constructor
	 */
	public ItemRange() {
		this(0, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param start
	 *            the first item number
	 * @param length
	 *            the items count
	 */
	public ItemRange(int start, int length) {
		this.start = start;
		this.length = length;

	}

	/**
	 * Gets first item number
	 * 
	 * @return the first item number
	 */
	public int getStart() {
		return start;
	}

	/**
	 * Gets last item number
	 * 
	 * @return the last item number
	 */
	public int getEnd() {
		return getStart() + getLength() - 1;
	}

	/**
	 * Gets items count
	 * 
	 * @return the count of items
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Tests whether item is contained inside the range
	 * 
	 * @param number
	 *            the item number to test
	 * @return true if item is contained
	 */
	public boolean contains(int number) {
		return number >= getStart() && number <= getEnd();
	}
}
