/*
 * Wraps a page of top-up records: a code, a message, a count kept as a string, and the list of
 * ChargeRecordInfo items.
 */
package com.cyvirix.kubang.api;

import java.util.ArrayList;

public class ChargeRecordResponse {
	public String code;

	/**
	 * message starts as an empty string, not null, so getMessage returns empty until the public
	 * field is assigned.
	 */
	public String message = "" ;

	public  String count ;

	public  ArrayList<ChargeRecordInfo> list ;

	public ChargeRecordResponse(){
	}

	public String getMessage() {
		return message;
	}

	public String getCode() {
		return code;
	}


	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList<ChargeRecordInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ChargeRecordInfo> list) {
		this.list = list;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		// Only count and list are printed; the list prints each ChargeRecordInfo through its own
		// toString.
		return "ChargeRecordReturn [count=" + count + ", list=" + list + "]";
	}

	
}
