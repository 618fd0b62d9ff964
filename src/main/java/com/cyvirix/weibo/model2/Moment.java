/*
 * Models one posted moment: who published it, its text, pictures or video, likes, rewards,
 * replies, mentions, topics, group and pinning flags, and a reply draft. Flag fields keep the
 * strings "1" or "0" and are exposed as booleans. Several count and list getters return "0", "" or
 * new empty objects in place of null. The static factory builds a Moment for a post the current
 * user has just published, taking the publisher details from the locally stored user.
 */
package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.api.UserInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.BirthdayUtils;
import com.cyvirix.weibo.model.PicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Moment implements Serializable {

	/**
	 * 消息ID
	 */
	private String msgId;
	/**
	 * 用户Id
	 */
	private String userId;

	private String providerId;
	/**
	 * 该发布动态的环信号
	 */
	private String hxUserId;
	/**
	 * 用户的附注名称
	 */
	private String noteName;

	private String publisherType;

	private String name;

	private String age;

	private String gender;

	private String icon;

	private String labelName;

	private String labelColor;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 点赞数量
	 */
	private String likedNumer;

	/**
	 * 点赞用户列表
	 */
	private List<LikeEntry> likedList;

	/**
	 * 打赏数
	 */
	private String rewardedCount;

	/**
	 * 乞讨打赏数
	 */
	private String beggedRewardCount;

	/**
	 * 打赏米卷数
	 */
	private String rewardRiceRollNumer;

	/**
	 * 打赏人列表
	 */
	private List<RewarderInfo> rewardList;

	/**
	 * 被@的用户
	 */

	private List<AtedUser> atedList;

	private String pubTime;

	private List<ReplyItem> replyList;// 评论列表

	private String providerHxId;

	private String replyCount;

	/**
	 * 内容区图片List :
	 */
	private List<PicInfo> picList;

	/**
	 * 视频
	 */
	private VideoData videoData;

	private String isReward;// 该用户是否对该条动态进行过打赏

	private String isLike;// 当前点赞用户是否点赞

	/**
	 * 是否显示全部
	 */
	private Boolean showAll = false;
	private List<TopicBean> topicList; // 话题列表

	/**
	 * 群组名称
	 */
	private String groupName;
	/**
	 * 群组的环信号
	 */
	private String groupHxId;

	private String isHot;// 是否首页置顶

	private String isTop;// 是否圈子区置顶

	/**
	 * 草稿
	 */
	private String draftReply;
	/**
	 * Mentions belonging to the draftReply text; the factory sets neither draft field.
	 */
	private List<AtedUser> draftAtedList;

	public String getDraftReply() {
		return draftReply;
	}

	public void setDraftReply(String draftReply) {
		this.draftReply = draftReply;
	}

	public List<AtedUser> getDraftAtedList() {
		return draftAtedList;
	}

	public void setDraftAtedList(List<AtedUser> draftAtedList) {
		this.draftAtedList = draftAtedList;
	}

	/**
	 * Only the exact string "1" reads as true, so an unset isTop gives false. The setter stores
	 * only "1" or "0", and getIsHot and getIsLike follow the same rule.
	 */
	public boolean getIsTop() {
		return "1".equals(isTop);
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop ? "1" : "0";
	}

	public boolean getIsHot() {
		return "1".equals(isHot);
	}

	public void setIsHot(boolean isHot) {
		this.isHot = isHot ? "1" : "0";
	}

	public String getGroupHxId() {
		return groupHxId;
	}

	public void setGroupHxId(String groupHxId) {
		this.groupHxId = groupHxId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * A null or non-numeric likedNumer makes parseInt throw inside the try, so the result is 0
	 * after a printed stack trace. For example, "12" gives 12, while null or "1.2k" gives 0.
	 */
	public int getLikedNumer() {
		int count = 0;
		try {
			count = Integer.parseInt(this.likedNumer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;

	}

	public void setLikedNumer(String likedNumer) {
		this.likedNumer = likedNumer;
	}

	public boolean getIsLike() {
		return "1".equals(isLike);
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike ? "1" : "0";
	}

	/**
	 * Falls back to "0" only for null; an empty string is returned unchanged.
	 */
	public String getRewardRiceRollNumer() {
		return rewardRiceRollNumer == null ? "0" : rewardRiceRollNumer;
	}

	public void setRewardRiceRollNumer(String rewardRiceRollNumer) {
		this.rewardRiceRollNumer = rewardRiceRollNumer;
	}

	/**
	 * A null list yields a new empty list on each call, so items added to it are lost unless they
	 * are passed to setLikedList. A non-null list is returned as is, so changes to it reach this
	 * object; the reward, picture and reply list getters behave the same way.
	 */
	public List<LikeEntry> getLikedList() {
		return likedList == null ? new ArrayList<LikeEntry>() : likedList;
	}

	public void setLikedList(List<LikeEntry> likedList) {
		this.likedList = likedList;
	}

	public List<RewarderInfo> getRewardList() {
		return rewardList == null ? new ArrayList<RewarderInfo>() : rewardList;
	}

	public void setRewardList(List<RewarderInfo> rewardList) {
		this.rewardList = rewardList;
	}

	/**
	 * Unlike the like, reward, picture and reply lists, this can return null.
	 */
	public List<TopicBean> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<TopicBean> topicList) {
		this.topicList = topicList;
	}

	/**
	 * showAll starts as false, but setShowAll(null) makes this return null, which throws if it is
	 * unboxed to boolean.
	 */
	public Boolean getShowAll() {
		return showAll;
	}

	public void setShowAll(Boolean showAll) {
		this.showAll = showAll;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * A null id becomes "", so two moments with unset ids compare as equal.
	 */
	public String getUserId() {
		return userId == null ? "" : userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNoteName() {
		return noteName;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * A null content becomes "", so callers can measure or split it without a null check.
	 */
	public String getContent() {
		return content == null ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublisherType() {
		return publisherType;
	}

	public void setPublisherType(String publisherType) {
		this.publisherType = publisherType;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	/**
	 * Only null falls back to "0"; any other text, even non-numeric, is returned as it is.
	 */
	public String getRewardedCount() {
		return rewardedCount == null ? "0" : rewardedCount;
	}

	public void setRewardedCount(String rewardedCount) {
		this.rewardedCount = rewardedCount;
	}

	/**
	 * Unlike rewardedCount, this returns null when unset.
	 */
	public String getBeggedRewardCount() {
		return beggedRewardCount;
	}

	public void setBeggedRewardCount(String beggedRewardCount) {
		this.beggedRewardCount = beggedRewardCount;
	}

	public String getReplyCount() {
		return replyCount == null ? "0" : replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	/**
	 * Returns a new empty VideoData when no video is set. Its URL getters then give "" and its
	 * dimension getters give -1, so a missing video shows as empty values rather than null.
	 */
	public VideoData getVideoData() {
		return videoData == null ? new VideoData() : videoData;
	}

	public void setVideoData(VideoData videoData) {
		this.videoData = videoData;
	}

	public List<PicInfo> getPicList() {
		return picList == null ? new ArrayList<PicInfo>() : picList;
	}

	public void setPicList(List<PicInfo> picList) {
		this.picList = picList;
	}

	/**
	 * Can return null, because only some list getters replace a missing list.
	 */
	public List<AtedUser> getAtedList() {
		return atedList;
	}

	public void setAtedList(List<AtedUser> atedList) {
		this.atedList = atedList;
	}

	public List<ReplyItem> getReplyList() {
		return replyList == null ? new ArrayList<ReplyItem>() : replyList;
	}

	public void setReplyList(List<ReplyItem> replyList) {
		this.replyList = replyList;
	}

	/**
	 * Unlike isTop, isHot and isLike, this flag is kept and returned as raw text.
	 */
	private String isConcernedFriend;

	public String getIsConcernedFriend() {
		return isConcernedFriend;
	}

	public void setIsConcernedFriend(String isConcernedFriend) {
		this.isConcernedFriend = isConcernedFriend;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(String labelColor) {
		this.labelColor = labelColor;
	}

	public String getProviderHxId() {
		return providerHxId;
	}

	public void setProviderHxId(String providerHxId) {
		this.providerHxId = providerHxId;
	}

	/**
	 * Returned as raw text, with no "1"/"0" conversion to boolean.
	 */
	public String getIsReward() {
		return isReward;
	}

	public String getHxUserId() {
		return hxUserId == null ? "" : hxUserId;
	}

	public void setHxUserId(String hxUserId) {
		this.hxUserId = hxUserId;
	}

	public void setIsReward(String isReward) {
		this.isReward = isReward;
	}

	/**
	 * 发布时临时生成一个对象
	 */
	public static Moment getWeiboBeanBypublishParams(String msgId,
			String content, List<AtedUser> atedList, List<TopicBean> topics, List<PicInfo> picList, VideoData videoData) {

		// Likes, rewards, replies and counts are left unset, so their getters fall back to empty
		// lists and "0".
		Moment weiboBean = new Moment();
		weiboBean.setMsgId(msgId);
		weiboBean.setContent(content);
		weiboBean.setAtedList(atedList);
		weiboBean.setTopicList(topics);
		// Each picture is copied into a new PicInfo whose thumbnail and original URLs both take
		// the source's plain imageUrl; the id and imageUrl are not copied. Width and height go
		// through the int getters, so "800" stays "800" while a missing value becomes "-1". A null
		// or empty picList leaves picList unset.
		if (picList != null && picList.size() > 0) {
			List<PicInfo> temp = new ArrayList<>();
			for (PicInfo picInfo : picList) {
				PicInfo pic = new PicInfo();
				pic.setSize(picInfo.getSize());
				pic.setImageOrgUrl(picInfo.getImageUrl());
				pic.setImageThbUrl(picInfo.getImageUrl());
				pic.setWide("" + picInfo.getWide());
				pic.setHigh("" + picInfo.getHigh());
				temp.add(pic);
			}
			weiboBean.setPicList(temp);
		}

		// A null videoData is stored as null, and getVideoData then returns an empty VideoData.
		weiboBean.setVideoData(videoData);

		// The publisher's name, id, icon, age and gender come from the stored user, not from the
		// arguments.
		UserInfo user = AppPrefs.loadUser();
		weiboBean.setName(user.getName());
		weiboBean.setUserId(user.getUserId());
		weiboBean.setIcon(user.getIcon());

		// The birthday is parsed with the pattern yyyy-MM-dd, and age stays 0 if parsing returns
		// null. Age is written only when the yearsBetween result is above 0: a result of 25 gives
		// "25", while 0 or a null date gives "".
		Date date = BirthdayUtils.parse(user.getBirthday(), "yyyy-MM-dd");
		int age = 0;
		if (date != null) {
			age = BirthdayUtils.yearsBetween(date, new Date());
		}
		weiboBean.setAge(age > 0 ? "" + age : "");
		weiboBean.setGender(user.getGender());
		// pubTime gets the literal display text "刚刚" rather than a time value, so anything that
		// parses pubTime as a date must handle it.
		weiboBean.setPubTime("刚刚");

		return weiboBean;
	}
}
