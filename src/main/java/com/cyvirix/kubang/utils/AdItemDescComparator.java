/*
 * Sorts TableInfo items by their ad data's position, highest first: compare returns data2's
 * position minus data1's, so positions 3 and 5 give 2, and 5 sorts first.
 */
package com.cyvirix.kubang.utils;

import com.cyvirix.kubang.api.TableInfo;

import java.util.Comparator;

final class AdItemDescComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePosition((TableInfo) lhs, (TableInfo) rhs);
	}

	public int comparePosition(TableInfo data1, TableInfo data2) { // 降序
		return data2.getAdData().getPosition() - data1.getAdData().getPosition();
	}
}
