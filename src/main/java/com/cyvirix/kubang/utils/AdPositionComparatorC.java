/*
 * Sorts AdData with the highest position first: comparing positions 8 and 2 returns -6, so 8 stays
 * ahead of 2.
 */
package com.cyvirix.kubang.utils;

import com.cyvirix.ad.AdData;

import java.util.Comparator;

final class AdPositionComparatorC implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePosition((AdData) lhs, (AdData) rhs);
	}

	public int comparePosition(AdData data1, AdData data2) {
		return data2.getPosition() - data1.getPosition();
	}
}
