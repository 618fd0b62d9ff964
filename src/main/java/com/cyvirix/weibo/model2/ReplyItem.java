package com.cyvirix.weibo.model2;

import java.io.Serializable;
import java.util.List;

public class ReplyItem implements Serializable {

	private String replyId;
	private String replyUserId;
	private String replyUserName;
	private String replyContent;
	private String replyTime;
	private String replyType;
	private String replyUserIdIconUrl;
	private String sourceUserId;
	private String sourceUserName;
	private List<AtedUser> atedList;
	private String publisherType;
	private String providerId;

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getReplyType() {
		return replyType;
	}

	public void setReplyType(String replyType) {
		this.replyType = replyType;
	}

	public String getReplyUserIdIconUrl() {
		return replyUserIdIconUrl;
	}

	public void setReplyUserIdIconUrl(String replyUserIdIconUrl) {
		this.replyUserIdIconUrl = replyUserIdIconUrl;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	public String getSourceUserName() {
		return sourceUserName;
	}

	public void setSourceUserName(String sourceUserName) {
		this.sourceUserName = sourceUserName;
	}

	public List<AtedUser> getAtedList() {
		return atedList;
	}

	public void setAtedList(List<AtedUser> atedList) {
		this.atedList = atedList;
	}

	public String getPublisherType() {
		return publisherType;
	}

	public void setPublisherType(String publisherType) {
		this.publisherType = publisherType;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
}
