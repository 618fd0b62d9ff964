/*
 * Holds one stage as a count, a use amount kept as text and an optional icon.
 */
package com.cyvirix.kubang.api;

import java.io.Serializable;

public class RiceRollStage implements Serializable {
	public int num;

	public String useAmt;

	public String icon;

	public RiceRollStage(int num, String useAmt, String icon) {
		this.num = num;
		this.useAmt = useAmt;
		this.icon = icon;
	}
	
	/**
	 * Leaves icon null, which toString then shows as icon='null'.
	 */
	public RiceRollStage(int num, String useAmt) {
		this.num = num;
		this.useAmt = useAmt;
	}

	@Override
	public String toString() {
		return "RiceRollstagebean{" +
				"num=" + num +
				", useAmt=" + useAmt +
				", icon='" + icon + '\'' +
				'}';
	}
}
