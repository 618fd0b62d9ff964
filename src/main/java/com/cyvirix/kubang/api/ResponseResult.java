package com.cyvirix.kubang.api;

/** Reply of a post: code, msg and the success flag. */
public class ResponseResult extends BaseResponse {
	private boolean success;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
