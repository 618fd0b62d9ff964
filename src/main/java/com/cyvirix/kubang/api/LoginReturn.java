/*
 * Carries a login reply: code, sig, message, the UserInfo, a token and a remind count, with one
 * field per accessor.
 */
package com.cyvirix.kubang.api;

public class LoginReturn {

	private String code;
	private String sig;
	private String msg;
	private UserInfo userInfo;
	private String token ;

	public void setToken(String token) {
		this.token = token;
	}

	private String remindCount;

	public void setRemindCount(String remindCount) {
		this.remindCount = remindCount;
	}

	/**
	 * The no-argument constructor leaves every field null until the setters run.
	 */
	public LoginReturn() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	@Override
	public String toString() {
		// Prints code, sig, msg and userInfo, with userInfo going through UserInfo.toString; token
		// and remindCount are left out.
		return "LoginReturn [code=" + code + 
				", sig=" + sig + 
				", msg=" + msg + 
				", userInfo=" + userInfo + "]";
	}

}
