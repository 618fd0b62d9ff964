/*
 * Sorts TableInfo items by their ad data's position in descending order: comparing positions 2 and
 * 7 returns 7 - 2 = 5, so 7 comes first.
 */
package com.cyvirix.kubang.utils;

import com.cyvirix.kubang.api.TableInfo;

import java.util.Comparator;

final class AdItemPositionComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePosition((TableInfo) lhs, (TableInfo) rhs);
	}

	public int comparePosition(TableInfo data1, TableInfo data2) {
		return data2.getAdData().getPosition() - data1.getAdData().getPosition();
	}
}
