/*
 * Pairs the id and display name of one user mentioned in a moment. It is Serializable like the
 * Moment that holds lists of it.
 */
package com.cyvirix.weibo.model2;

import java.io.Serializable;

public class AtedUser implements Serializable {

	private String atedUserId;
	private String atedUserName;

	public AtedUser(String atedUserId, String atedUserName) {
		this.atedUserId = atedUserId;
		this.atedUserName = atedUserName;
	}

	public String getAtedUserId() {
		return atedUserId;
	}

	public void setAtedUserId(String atedUserId) {
		this.atedUserId = atedUserId;
	}

	public String getAtedUserName() {
		return atedUserName;
	}

	public void setAtedUserName(String atedUserName) {
		this.atedUserName = atedUserName;
	}

	/**
	 * The text is labelled AtedData rather than with the class name.
	 */
	@Override
	public String toString() {
		return "AtedData [atedUserId=" + atedUserId + ", atedUserName=" + atedUserName
				+ "]";
	}

}
