/*
 * Exposes attributes of the message shown in a ChatSystemMsgView through the PushAction interface.
 * Each getter reads one attribute with a default: null for wap_url and providerid, an empty string
 * for the other strings, and 0 for function_type. getcommentID returns null.
 */
package com.cyvirix.chat.ui;

import com.cyvirix.kubang.utils.PushAction;

import java.util.Map;

class SystemMsgParams implements PushAction{
	final ChatSystemMsgView view;

	SystemMsgParams(ChatSystemMsgView view) {
	this.view = view;
	}

	@Override
	public String getWapUrl() {
		// The URL is returned as stored, with no user parameter added.
		return view.message.getStringAttribute("wap_url", null);
	}

	@Override
	public String getUserId() {
		return view.message.getStringAttribute("userId", "");
	}

	@Override
	public String getProviderId() {
		return view.message.getStringAttribute("providerid", null);
	}

	@Override
	public String getHxId() {
		return view.message.getStringAttribute("hxId", "");
	}

	@Override
	public String getGameId() {
		return view.message.getStringAttribute("gameId", "");
	}

	@Override
	public String getTopicId() {
		return view.message.getStringAttribute("topicId", "");
	}

	@Override
	public Map getcommentID() {
		return null;
	}

	@Override
	public int getFunType() {
		return view.message.getIntAttribute("function_type", 0);
	}
}
