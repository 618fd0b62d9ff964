/*
 * Holds a code and message with a list of ConsumedPeopleData person records, read and written
 * through public fields.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

public class ConsumedPeopleBean {
	public String code;
	public String msg;
	public List<ConsumedPeopleData> list;

	public class ConsumedPeopleData {
		public String userId;
		public String noteName;
		public String icon;
		public String name;
		public String gender;
		public String birthday;
	}
}
