/*
 * Response message extending BaseMsg that carries a single UserInfo, which is null when the field
 * was never set.
 */
package com.cyvirix.my.model;

import com.cyvirix.kubang.bean.BaseMsg;

public class UserInfoResponse extends BaseMsg {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

}
