/*
 * Exposes attributes of the message shown in a ChatReadPacketReceive view through the PushAction
 * interface. Each getter reads one named attribute with a default. getWapUrl adds the current
 * user's id as assitUserId when the message's "isclick" flag is true, and getcommentID returns
 * null.
 */
package com.cyvirix.chat.ui;

import com.easemob.exceptions.EaseMobException;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.PushAction;

import java.util.Map;

class ReadPacketReceiveParams implements PushAction{
	final ChatReadPacketReceive view;

	ReadPacketReceiveParams(ChatReadPacketReceive view) {
		this.view = view;
	}

	@Override
	public String getWapUrl() {
		try {
			// If reading the flag throws, the exception is printed and the plain wap_url is
			// returned, the same result as a false flag.
			if (view.message.getBooleanAttribute("isclick")) {
				// The current user's id from AppPrefs is added after appendQueryString's result as
				// an assitUserId parameter.
				return AppUtils.appendQueryString(view.message.getStringAttribute("wap_url", null)) + "&assitUserId="
						+ AppPrefs.getUserId();
			}
			return view.message.getStringAttribute("wap_url", null);
		} catch (EaseMobException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view.message.getStringAttribute("wap_url", null);
	}

	@Override
	public String getUserId() {
		return view.message.getStringAttribute("userId", "");
	}

	@Override
	public String getProviderId() {
		// providerid and wap_url default to null, while the other string getters default to an
		// empty string.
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
		// A missing function_type gives 0.
		return view.message.getIntAttribute("function_type", 0);
	}
}
