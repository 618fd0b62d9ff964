package com.cyvirix.weibo.model2;

import java.io.Serializable;
import java.util.List;

public class MentionMeBean implements Serializable {

	private String msgId;
	private String replyId;
	private String icon;
	private String noteName;
	private String name;
	private String gender;
	private String age;
	private String publisherType;
	private String pubTime;
	private String replyContent;
	private List<AtedUser> atedList;
	private List<TopicBean> topicList;
	private String mainPic;
	private String videoThmUrl;
	private String content;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNoteName() {
		return noteName;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPublisherType() {
		return publisherType;
	}

	public void setPublisherType(String publisherType) {
		this.publisherType = publisherType;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public List<AtedUser> getAtedList() {
		return atedList;
	}

	public void setAtedList(List<AtedUser> atedList) {
		this.atedList = atedList;
	}

	public List<TopicBean> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<TopicBean> topicList) {
		this.topicList = topicList;
	}

	public String getMainPic() {
		return mainPic;
	}

	public void setMainPic(String mainPic) {
		this.mainPic = mainPic;
	}

	public String getVideoThmUrl() {
		return videoThmUrl;
	}

	public void setVideoThmUrl(String videoThmUrl) {
		this.videoThmUrl = videoThmUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
