/*
 * Data read by PushActionHandler.handleAction: getFunType selects the branch, and the other
 * getters supply ids or URLs.
 */
package com.cyvirix.kubang.utils;

import java.util.Map;

public interface PushAction {
	int getFunType();// 跳转功能类型

	/**
	 * Returns a raw Map; the handler reads "groupHxId" and "momentId" from it and casts each to
	 * String.
	 */
	Map getcommentID();

	String getUserId();

	String getProviderId();

	String getGameId();

	String getWapUrl();

	String getHxId();

	String getTopicId();
}
