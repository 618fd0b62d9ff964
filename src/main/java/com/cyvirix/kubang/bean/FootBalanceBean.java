/*
 * Serializable holder for a code, a message, two summary strings, one Allowance object and a list
 * of per-date ItemList rows.
 */
package com.cyvirix.kubang.bean;

import java.io.Serializable;
import java.util.List;

public class FootBalanceBean implements Serializable {
	public String code;
	public String msg;
    public String saveAmt;
    public String rewardPeopleCount;
	public Allowance allowance;
	public List<ItemList> itemList;
	
	public class Allowance implements Serializable {
		public String todayAmt;
		public String bonusBalance;
		public String allAmount;
		public String highest;
	}
	
	public class ItemList implements Serializable {
		/**
		 * date and dateGrabAmt are ints, unlike every other value in this bean, so they read as 0
		 * when unset.
		 */
		public int date;
		public int dateGrabAmt;
	}
}
