/*
 * Reports success, a tip text that starts empty, and an error message that starts null; all fields
 * are public.
 */
package com.cyvirix.kubang.api;

public class ResultStatus{
    public boolean success;
    public String tip="",errorMsg;

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
