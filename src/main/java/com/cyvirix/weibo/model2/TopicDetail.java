/*
 * Describes a topic: its id, icon, title, text and timestamp, an optional video with size,
 * dimensions and length, counts of viewers, participants and onlookers, the sponsor's name,
 * ownership and follow flags, pictures, and the moments posted under it. Values are held as
 * strings. The video dimension getters parse them to int, giving -1 on failure, and the follow
 * flag maps "1" to true. The two list getters return new empty lists in place of null.
 */
package com.cyvirix.weibo.model2;

import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.weibo.model.PicInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicDetail extends BaseMsg{

	private String topicId;

	private String topicIcon;
	
	private String topicTitle;
	
	/**
	 * Kept as raw text and never parsed here, so its format is whatever was set.
	 */
	private String timestamp;
	
	private String topicContent;
	
	private String topicVideoUrl;
	
	private String topicVideoThbUrl;

	private String videoWide;

	private String videoHigh;

	private String videoSize;

	private String videoLength;
	
	/**
	 * Unlike isAttention, this is returned as raw text, so values other than "1" or "0" pass
	 * through unchanged.
	 */
	private String isOwnTopic;//1,自己发表的 0，其他人发表的
	
	/**
	 * viewer, discussant and fans are counts kept as strings. Their getters neither parse them nor
	 * default them, so they return null when unset.
	 */
	private String viewer;//浏览者数量

	private String discussant;//发布该话题的人数
	
	private String fans;  //围观群众
	
	private String  sponsorName;  //发起人 
	
	private String isAttention;

	private List<PicInfo> picList;
	
	private List<Moment> moments; //参与话题动态

	
	/**
	 * A null list yields a new empty list each call, and adding to that list does not update the
	 * topic.
	 */
	public List<PicInfo> getPicList() {
		return picList == null ? new ArrayList<PicInfo>() : picList;
	}

	public void setPicList(List<PicInfo> picList) {
		this.picList = picList;
	}
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicIcon() {
		return topicIcon;
	}

	public void setTopicIcon(String topicIcon) {
		this.topicIcon = topicIcon;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public String getTopicVideoUrl() {
		return topicVideoUrl;
	}

	public void setTopicVideoUrl(String topicVideoUrl) {
		this.topicVideoUrl = topicVideoUrl;
	}

	public String getTopicVideoThbUrl() {
		return topicVideoThbUrl;
	}

	public void setTopicVideoThbUrl(String topicVideoThbUrl) {
		this.topicVideoThbUrl = topicVideoThbUrl;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

	/**
	 * Null or non-integer videoWide gives -1 after a printed stack trace. For example, "720" gives
	 * 720 while "720px" gives -1.
	 */
	public int getVideoWide() {
		int ret = -1;
		try {
			if (videoWide != null) {
				ret = Integer.valueOf(videoWide);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void setVideoWide(String videoWide) {
		this.videoWide = videoWide;
	}

	/**
	 * Parses videoHigh like getVideoWide, with -1 for null or non-integer text.
	 */
	public int getVideoHigh() {
		int ret = -1;
		try {
			if (videoHigh != null) {
				ret = Integer.valueOf(videoHigh);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void setVideoHigh(String videoHigh) {
		this.videoHigh = videoHigh;
	}

	public String getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}
	
	public String getIsOwnTopic() {
		return isOwnTopic;
	}

	public void setIsOwnTopic(String isOwnTopic) {
		this.isOwnTopic = isOwnTopic;
	}

	public String getViewer() {
		return viewer;
	}

	public void setViewer(String viewer) {
		this.viewer = viewer;
	}

	public String getDiscussant() {
		return discussant;
	}

	public void setDiscussant(String discussant) {
		this.discussant = discussant;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}


	/**
	 * Only the exact string "1" is true, and the setter stores only "1" or "0".
	 */
	public boolean getIsAttention() {
		return "1".equals(isAttention);
	}

	public void setIsAttention(boolean isAttention) {
		this.isAttention = isAttention ? "1" : "0";
	}

	/**
	 * Moments under the topic; a null list becomes a new, unstored empty list.
	 */
	public List<Moment> getMoments() {
		return moments == null ? new ArrayList<Moment>() : moments;
	}

	public void setMoments(List<Moment> moments) {
		this.moments = moments;
	}
}
