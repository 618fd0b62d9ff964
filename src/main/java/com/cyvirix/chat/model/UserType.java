/*
 * Maps user kinds to the codes 0 to 4; toString returns the code as text, for example BUSINESS
 * gives "4".
 */
package com.cyvirix.chat.model;

/** 
 * 0:普通用户，1:虚拟用户,2:系统账号,3：XIAOKAI，4：商家
 */
public enum UserType {
	NORMAL(0), VIRTUAL(1), SYSTEM(2), XIAOKAI(3),BUSINESS(4);

	private UserType(int userType) {
		this.userType = userType;
	}

	private int userType;

	@Override
	public String toString() {
		return UserType.this.userType + "";
	};
}
