/*
 * Holds today's power, amount and coupon totals as strings, reached through plain getters and
 * setters. toString labels the output TodayTotalEntity.
 */
package com.cyvirix.choufan.rice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RiceTodayTotal implements Serializable{

	/**
	 * Gson reads these fields from the numeric JSON keys "1", "2" and "4", so renaming the Java
	 * fields does not change parsing. A key "3" has no field and is skipped.
	 */
	@SerializedName("1")
	private String tiger_power;
	@SerializedName("2")
	private String tiger_amount;
	@SerializedName("4")
	private String tiger_coupon;

	public void setTiger_power(String tiger_power) {
		this.tiger_power = tiger_power;
	}

	public void setTiger_amount(String tiger_amount) {
		this.tiger_amount = tiger_amount;
	}

	public void setTiger_coupon(String tiger_coupon) {
		this.tiger_coupon = tiger_coupon;
	}

	public String getTiger_power() {
		return tiger_power;
	}

	public String getTiger_amount() {
		return tiger_amount;
	}

	public String getTiger_coupon() {
		return tiger_coupon;
	}

	@Override
	public String toString() {
		return "TodayTotalEntity{" +
				"tiger_power='" + tiger_power + '\'' +
				", tiger_amount='" + tiger_amount + '\'' +
				", tiger_coupon='" + tiger_coupon + '\'' +
				'}';
	}
}
