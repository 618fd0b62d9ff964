/*
 * Plain serializable holder: a code and message header, two id strings and a list of ManalData
 * entries, all accessed through public fields.
 */
package com.cyvirix.kubang.bean;

import java.io.Serializable;
import java.util.List;

public class BuyManalPackageBean implements Serializable {
	public String code;
	public String msg;
	public String providerId;
	public String campaignId;
	public String showMsg;
	
	public List<ManalData> list;
	
	/**
	 * Non-static inner class, so serializing an entry also writes the enclosing bean it belongs
	 * to.
	 */
	public class ManalData implements Serializable {
		public String id;
		public String price;
		public String comment;
		public int power;
		public String title;
		public String text;
		public String type;
		public String scene;
	}
}
