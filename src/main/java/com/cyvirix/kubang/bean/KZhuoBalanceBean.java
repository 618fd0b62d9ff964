/*
 * Holds a code, a balance string and a list of KZhuoBalanceData rows, all read through public
 * fields.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

public class KZhuoBalanceBean {
	public String code;
	public String balance;
	public List<KZhuoBalanceData> list;
	
	public class KZhuoBalanceData {
		public String type;
		public String price;
		public String memo;
		public String purchaseTime;
	}
}
