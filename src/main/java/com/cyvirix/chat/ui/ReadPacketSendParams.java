/*
 * Exposes attributes of the message shown in a ChatReadPacketSend view through the PushAction
 * interface, reading each named attribute with a default. getWapUrl returns wap_url, and when the
 * "isclick" flag is true it adds the current user's id from AppPrefs as an assitUserId parameter.
 * getcommentID returns null.
 */
package com.cyvirix.chat.ui;

import com.easemob.exceptions.EaseMobException;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.PushAction;

import java.util.HashMap;
import java.util.Map;

class ReadPacketSendParams implements PushAction{

	final ChatReadPacketSend view;

	ReadPacketSendParams(ChatReadPacketSend view) {
		this.view = view;
	}

	@Override
	public String getWapUrl() {
		try {
			// If reading the flag throws, the exception is printed and the method falls back to
			// the plain wap_url, the same result as a false flag.
			if (view.message.getBooleanAttribute("isclick")) {
				Map<String, String> parmpas = new HashMap<String, String>();
				parmpas.put("userId", view.message.getStringAttribute("userId", ""));
				parmpas.put("gameId", view.message.getStringAttribute("gameId", ""));
				// The assitUserId parameter is joined onto appendQueryString's result with "&".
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
		// Defaults to null, like wap_url, whereas userId, hxId, gameId and topicId default to an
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
