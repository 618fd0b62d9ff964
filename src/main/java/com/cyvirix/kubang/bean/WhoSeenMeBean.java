/*
 * Holds a code, a String count and a list of WhoSeenMeData entries, each with identity strings
 * plus scannedBefore and scanTime.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

/**
 * 谁看过我
 *
 */
public class WhoSeenMeBean {
	public String code;
	public String count;
	public List<WhoSeenMeData> list;
	
	public class WhoSeenMeData {
		public String userId;
		public String noteName;
		public String gender;
		public String icon;
		public String name;
		public String birthday;
		public String scannedBefore;
		public String scanTime;
	}
}
