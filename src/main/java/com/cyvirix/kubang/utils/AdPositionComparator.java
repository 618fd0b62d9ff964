/*
 * Sorts AdData by position, highest first: compare returns data2's position minus data1's, so
 * positions 4 and 9 yield 5.
 */
package com.cyvirix.kubang.utils;

import com.cyvirix.ad.AdData;

import java.util.Comparator;

final class AdPositionComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePosition((AdData) lhs, (AdData) rhs);
	}

	public int comparePosition(AdData data1, AdData data2) {
		return data2.getPosition() - data1.getPosition();
	}
}
