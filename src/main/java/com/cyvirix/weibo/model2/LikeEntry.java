package com.cyvirix.weibo.model2;

import java.io.Serializable;

public class LikeEntry implements Serializable {

	private String likedUserId;
	private String likedUserName;

	public LikeEntry(String likedUserId, String likedUserName) {
		this.likedUserId = likedUserId;
		this.likedUserName = likedUserName;
	}

	public String getLikedUserId() {
		return likedUserId;
	}

	public String getLikedUserName() {
		return likedUserName;
	}
}
