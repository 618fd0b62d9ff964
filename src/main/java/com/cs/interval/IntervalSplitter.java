/*
 * Cuts a time interval into pieces of at least minsize, skipping the spans covered by entries in
 * the given list. split is recursive: it gathers the list entries that overlap the interval, then
 * either chops a free interval into minsize pieces or takes out one overlap and recurses on the
 * gaps before and after it, appending each piece to outlist with the left gap handled before the
 * right.
 */
package com.cs.interval;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间分割
 * 时间区间用两个数字表示, 第一个数字是开始时间, 第二个数字是结束时间, 如 new int[]{1, 5}
 * 切割的最小时间区间要大于0才会继续切割
 */
public class IntervalSplitter {

	/**
	 * 对时间进行切割
	 * 
	 * @param interval
	 *            原始的时间区间
	 * @param list
	 *            切割的时间区间的集合
	 * @param minsize
	 *            切割的最小时间区间
	 * @param outlist
	 *            切割后的时间区间集合
	 */
	public static void split(int[] interval, List<int[]> list, int minsize, ArrayList<int[]> outlist) {
		if (interval == null) {
		} else {
			ArrayList<int[]> overlapping = new ArrayList<int[]>();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					int[] other = list.get(i);
					// Comparisons are strict, so entries that only touch the interval, such as
					// {1,5} against {5,8}, do not count as overlapping.
					if (other[0] < interval[1] && interval[0] < other[1]) {
						overlapping.add(other);
					}
				}
			}
			if (overlapping.size() == 0) {
				// Chops while at least two minsize pieces fit: {0,10} with minsize 3 gives {0,3},
				// {3,6}, then {6,10}, whose length 4 is less than 6; minsize 0 or below emits the
				// interval whole.
				if (interval[1] - interval[0] - minsize >= minsize && minsize > 0) {
					outlist.add(new int[] {interval[0], interval[0] + minsize});
					split(new int[] {interval[0] + minsize, interval[1]}, overlapping, minsize, outlist);
				} else {
					outlist.add(interval);
				}
			} else {
				int[] overlap = overlapping.remove(0);
				if (overlap[0] - interval[0] >= minsize) {
					split(new int[] {interval[0], overlap[0]}, overlapping, minsize, outlist);
				}
				if (interval[1] - overlap[1] >= minsize) {
					split(new int[] {overlap[1], interval[1]}, overlapping, minsize, outlist);
				}
			}
		}
	}
}
