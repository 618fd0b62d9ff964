/*
 * Holds a result with a success flag, a message and a DataWrapper, which in turn holds a
 * RecordList of RecordEntry items.
 */
package com.cyvirix.kubang.api;

public class ApiResult {
	
	private boolean success;
	private String message;
	private DataWrapper data;
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}


	public DataWrapper getData() {
		return data;
	}

	public void setData(DataWrapper data) {
		this.data = data;
	}
}
