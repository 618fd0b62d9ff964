/*
 * Serializable holder of three int fields with matching getters and setters; the no-argument
 * constructor leaves all three at 0.
 */
package com.cyvirix.kubang.bean;

import java.io.Serializable;

public class ExtEntity implements Serializable {

	public int function_type;
	public int userType;
	public int msg_type;

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public ExtEntity() {
	}

	public void setFunction_type(int function_type) {
		this.function_type = function_type;
	}

	public int getUserType() {
		return userType;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public int getFunction_type() {
		return function_type;
	}

	/**
	 * Prints the three fields in declaration order, e.g. ExtEntity{function_type=1, userType=0,
	 * msg_type=2}.
	 */
	@Override
	public String toString() {
		return "ExtEntity{" + "function_type=" + function_type
				+ ", userType=" + userType + ", msg_type=" + msg_type + '}';
	}
}
