/*
 * Pairs the user id and icon of one user who rewarded a moment. It is Serializable like the Moment
 * that lists it.
 */
package com.cyvirix.weibo.model2;

import java.io.Serializable;

public class RewarderInfo implements Serializable {

	private String rewarderUserId;
	private String rewarderIcon;

	/**
	 * This is the only constructor, so both values must be given and there is no no-argument form.
	 */
	public RewarderInfo(String rewarderUserId, String rewarderIcon) {
		this.rewarderUserId = rewarderUserId;
		this.rewarderIcon = rewarderIcon;
	}

	public String getRewarderUserId() {
		return rewarderUserId;
	}

	public void setRewarderUserId(String rewarderUserId) {
		this.rewarderUserId = rewarderUserId;
	}

	public String getRewarderIcon() {
		return rewarderIcon;
	}

	public void setRewarderIcon(String rewarderIcon) {
		this.rewarderIcon = rewarderIcon;
	}

}
