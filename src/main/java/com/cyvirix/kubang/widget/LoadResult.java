/*
 * Load outcomes whose values match StateLayout's state codes: 3 error, 4 empty, 5 success.
 */
package com.cyvirix.kubang.widget;

public enum LoadResult {

	ERROR(3), EMPTY(4), SUCCEED(5);

	int value;

	LoadResult(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
