/*
 * Holds a code and message with a list of WhoAttentionData entries; age and attentionTime are
 * Strings, not numbers or dates.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

public class WhoAttentionMeBean {
	public String code;
	public String msg;
    public List<WhoAttentionData> list;

	public class WhoAttentionData {
		public String userId;
		public String noteName;
		public String icon;
		public String name;
		public String gender;
		public String constellation;
        public String age;
        public String attentionTime;
	}
}
