/*
 * Serializable holder of a code and one UserDetailBean; the user record carries profile strings
 * and an imageWallList of PhotoItem entries.
 */
package com.cyvirix.kubang.bean;

import java.io.Serializable;
import java.util.List;

public class MyPersonalHomeBean implements Serializable {
	public String code;
	public UserDetailBean userInfo;

    /**
     * Non-static inner class, so an instance needs an enclosing MyPersonalHomeBean to be created
     * and is serialized together with it.
     */
    public class UserDetailBean implements Serializable {
		public String userId;
		public String gameId;
		public String name;
		public String noteName;
		public String icon;
		public String bigIcon;
		public String gender;
		public String job;
		public String homeland;
		public String birthday;
		public String favoritefood;
		public String backgroundImgUrl;
		public String signature;
		public String distance;
		public String praisedCount;
		public String rewardCount;
		public String isConcernedFriend;
		public String oftenAppear;
		public String operatorTime;
		public String hxUserId;
		public String userType;
		public String maxAmt;
		public String currentAmt;
		public String isHaveRaising;
		public String raisingSuccessCount;
		public String providerId;
		public String providerName;
		public List<PhotoItem> imageWallList;
		public String appearTime;
		public String imageId;
		public String wasRewardCount;
	}
	
	/**
	 * Static nested, so photos can be created without an outer instance; it has the same four
	 * fields as XiuGaiPhotoBean.
	 */
	public static class PhotoItem implements Serializable {
		public String imageId;
		public String category;
		public String imageOrgUrl;
		public String imageThbUrl;
	}
}
