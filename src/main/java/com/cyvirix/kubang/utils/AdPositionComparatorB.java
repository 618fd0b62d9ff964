/*
 * Sorts AdData by position in descending order: the result is data2's position minus data1's, so
 * for positions 1 and 6 it returns 5 and 6 sorts ahead.
 */
package com.cyvirix.kubang.utils;

import com.cyvirix.ad.AdData;

import java.util.Comparator;

final class AdPositionComparatorB implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePosition((AdData) lhs, (AdData) rhs);
	}

	public int comparePosition(AdData data1, AdData data2) { // 降序
		return data2.getPosition() - data1.getPosition();
	}
}
