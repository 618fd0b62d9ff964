/*
 * Serializable profile record whose scalar fields are all Strings, covering identity, icons,
 * personal details, counts and flags. It also holds the image wall, @-mentioned users, topics, the
 * latest moment and a group list. List getters return a new empty ArrayList when the field is
 * null, and getDistance returns "" for null, so callers can iterate or display without null
 * checks. Every other getter returns the raw field, which may be null.
 */
package com.cyvirix.my.model;

import com.cyvirix.weibo.model2.AtedUser;
import com.cyvirix.weibo.model2.TopicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable {

	/**
	 * 名字
	 */
	private String name;

	/**
	 * 头像
	 */
	private String icon;

	/**
	 * 头像大图
	 */
	private String bigIcon;

	/**
	 * 性别
	 */
	private String gender;

	/**
	 * 生日
	 */
	private String birthday;

	/**
	 * 个人签名
	 */
	private String signature;

	/**
	 * 赞的次数
	 */
	private String praisedCount;

	/**
	 * 操作时间
	 */
	private String operatorTime;

	/**
	 * 用户id
	 */
	private String userId;

	/**
	 * 环信用户id
	 */
	private String hxUserId;

	/**
	 * 用户类型
	 */
	private String userType;

	/**
	 * 是否常出现
	 */
	private String oftenAppear;

	/**
	 * 职业
	 */
	private String job;

	/**
	 * 家乡
	 */
	private String homeland;

	/**
	 * 距离
	 */
	private String distance;

	/**
	 * 常出现时间
	 */
	private String appearTime;

	private String backgroundImgUrl;

	/**
	 * 个人主页图片
	 */
	private String mainPic;

	/**
	 * 个人主页视频小图
	 */
	private String videoThmUrl;
	
	/**
	 * May be null, and getImageWallList substitutes an empty list when it is.
	 */
	private List<ImageWallItem>  imageWallList;
	

	/**
	 * No method in this class assigns atedList or topicList, so these getters return an empty list
	 * unless the fields are filled by means outside its methods.
	 */
	public List<AtedUser> getAtedList() {
		return atedList==null ? new ArrayList<AtedUser>() : atedList;
	}

	public List<TopicBean> getTopicList() {
		return topicList==null ? new ArrayList<TopicBean>() : topicList;
	}

	private List<AtedUser>  atedList;
	private List<TopicBean>  topicList;

	

	public String getMainPic() {
		return mainPic;
	}

	public String getVideoThmUrl() {
		return videoThmUrl;
	}

	/**
	 * Example: with imageWallList null, getImageWallList().add(item) adds to a throwaway list and
	 * imageWallList stays null. Store a list through setImageWallList instead.
	 */
	public List<ImageWallItem> getImageWallList() {
		return imageWallList==null ? new ArrayList<ImageWallItem>() : imageWallList;
	}

	public void setImageWallList(List<ImageWallItem> imageWallList) {
		this.imageWallList = imageWallList;
	}

	/**
	 * 常用食物
	 */
	private String favoritefood;

	/**
	 * 是否登录用户的好友
	 */
	private String isConcernedFriend;

	/**
	 * 卓号
	 */
	private String kzhuoId;

	/**
	 * 备注名
	 */
	private String noteName;

	/**
	 * 动态数量
	 */
	private String momentNumber;

	/**
	 * 最近一条动态
	 */
	private MomentInfo latestMoment;

	/**
	 * 群列表
	 */
	private List<GroupInfo> groupInfoList;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Count-like values such as praisedCount and momentNumber are Strings, so callers parse them
	 * themselves.
	 */
	public String getPraisedCount() {
		return praisedCount;
	}

	public String getOperatorTime() {
		return operatorTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getHxUserId() {
		return hxUserId;
	}

	public String getUserType() {
		return userType;
	}

	public String getOftenAppear() {
		return oftenAppear;
	}

	public String getJob() {
		return job;
	}

	public String getHomeland() {
		return homeland;
	}

	public String getDistance() {
		// Distance and the lists are the only values given a non-null default.
		return  distance == null ?"" : distance;
	}

	public String getAppearTime() {
		return appearTime;
	}

	public String getBackgroundImgUrl() {
		return backgroundImgUrl;
	}

	public String getImageId() {
		return imageId;
	}

	public String getFavoritefood() {
		return favoritefood;
	}

	/**
	 * A String rather than a boolean, so callers compare its text.
	 */
	public String getIsConcernedFriend() {
		return isConcernedFriend;
	}

	public String getKzhuoId() {
		return kzhuoId;
	}

	public String getNoteName() {
		return noteName;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public String getMomentNumber() {
		return momentNumber;
	}

	public MomentInfo getLatestMoment() {
		return latestMoment;
	}

	public List<GroupInfo> getGroupInfoList() {
		return groupInfoList==null? new ArrayList<GroupInfo>() : groupInfoList;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setPraisedCount(String praisedCount) {
		this.praisedCount = praisedCount;
	}

	public void setOperatorTime(String operatorTime) {
		this.operatorTime = operatorTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setHxUserId(String hxUserId) {
		this.hxUserId = hxUserId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setOftenAppear(String oftenAppear) {
		this.oftenAppear = oftenAppear;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setHomeland(String homeland) {
		this.homeland = homeland;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setAppearTime(String appearTime) {
		this.appearTime = appearTime;
	}

	public void setBackgroundImgUrl(String backgroundImgUrl) {
		this.backgroundImgUrl = backgroundImgUrl;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setFavoritefood(String favoritefood) {
		this.favoritefood = favoritefood;
	}

	public void setIsConcernedFriend(String isConcernedFriend) {
		this.isConcernedFriend = isConcernedFriend;
	}

	public void setKzhuoId(String kzhuoId) {
		this.kzhuoId = kzhuoId;
	}

	public void setMomentNumber(String momentNumber) {
		this.momentNumber = momentNumber;
	}

	public void setLatestMoment(MomentInfo latestMoment) {
		this.latestMoment = latestMoment;
	}

	public void setGroupInfoList(List<GroupInfo> groupInfoList) {
		this.groupInfoList = groupInfoList;
	}

	/**
	 * Declared at the end of the class but read and written by getImageId and setImageId above.
	 */
	private String imageId;

}
