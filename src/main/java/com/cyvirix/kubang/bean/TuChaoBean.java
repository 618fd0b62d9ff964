package com.cyvirix.kubang.bean;

/** Reply of a feedback post: code and the success text. */
public class TuChaoBean extends BaseMsg {
	private String success;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
