/*
 * Groups the remaining rice, the power value, today's totals and the bonus info. toString prints
 * all four and uses the nested objects' own toString.
 */
package com.cyvirix.choufan.rice;

import java.io.Serializable;

/**
 * 折扣信息
 */
public class RiceDiscountInfo implements Serializable {
	public String leftRice;
	public String power;
	public RiceTodayTotal todayTotal;
	public RiceBonus begInfo;

	@Override
	public String toString() {
		return "DiscountInfo{" +
				"leftRice='" + leftRice + '\'' +
				", power='" + power + '\'' +
				", todayTotal=" + todayTotal +
				", begInfo=" + begInfo +
				'}';
	}
}
