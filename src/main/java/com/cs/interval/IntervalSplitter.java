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
	 * @param orgint
	 *            原始的时间区间
	 * @param list
	 *            切割的时间区间的集合
	 * @param minsize
	 *            切割的最小时间区间
	 * @param outlist
	 *            切割后的时间区间集合
	 */
	public static void split(int[] orgint, List<int[]> list, int minsize, ArrayList<int[]> outlist) {
		if (orgint == null) {
		} else {
			ArrayList<int[]> temp = new ArrayList<int[]>();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					int[] is = list.get(i);
					if (is[0] < orgint[1] && orgint[0] < is[1]) {
						temp.add(is);
					}
				}
			}
			if (temp.size() == 0) {
				outlist.add(orgint);
				if (orgint[1] - orgint[0] - minsize > 0 && minsize > 0) {
					split(new int[] {orgint[0] + minsize, orgint[1]}, temp, minsize, outlist);
				}
			} else {
				int[] zhuanhuai = temp.remove(0);
				if (zhuanhuai[0] - orgint[0] >= minsize) {
					split(new int[] {orgint[0], zhuanhuai[0]}, temp, minsize, outlist);
				}
				if (orgint[1] - zhuanhuai[1] >= minsize) {
					split(new int[] {zhuanhuai[1], orgint[1]}, temp, minsize, outlist);
				}
			}
		}
	}
}
