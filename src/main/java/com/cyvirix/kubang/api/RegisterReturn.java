/*
 * Holds the reply to a registration request. Code, message, session id and UserInfo each have a
 * getter and a setter. cyvirixCardId has only a setter, and sig has no setter in this class at
 * all.
 */
package com.cyvirix.kubang.api;

/**
 * cyvirixCardId and sig have no getters, so toString is the only place their values surface.
 */
public class RegisterReturn {
	private String code;
	private String cyvirixCardId;
	private String sig;
	private UserInfo userInfo;
	private String sessionId;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	private String msg;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}
	
	public String getSessionId(){
		return sessionId;
	}
	
	public void setCyvirixCardId(String cyvirixCardId){
		this.cyvirixCardId = cyvirixCardId;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Prints code, cyvirixCardId, sig and userInfo; msg and sessionId are left out, so log output
	 * won't show them.
	 */
	@Override
	public String toString() {
		return "RegisterReturn [code=" + code + ", cyvirixCardId=" + cyvirixCardId
				+ ", sig=" + sig + ", userInfo=" + userInfo + "]";
	}
	
}
