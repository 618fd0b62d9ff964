package com.cyvirix.my.table.view;

import java.util.TreeMap;

/**
 * One line of a FancyChart: its colour, the x labels and the value at each x.
 */
public class ChartSeries {
	final String color;
	final TreeMap<Integer, String> labels = new TreeMap<Integer, String>();
	final TreeMap<Integer, Integer> values = new TreeMap<Integer, Integer>();

	public ChartSeries(String color) {
		this.color = color;
	}

	public void addLabel(int x, String label) {
		labels.put(x, label);
	}

	public void addValue(int x, int value) {
		values.put(x, value);
	}
}
