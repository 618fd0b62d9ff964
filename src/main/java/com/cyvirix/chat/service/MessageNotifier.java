/*
 * Builds the notification text as "nick: summary", with the nickname taken from the message's
 * "nick" attribute or else from ContactCache. It also fixes the title and leaves the
 * latest-message text and small icon at null and 0.
 */
package com.cyvirix.chat.service;

import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.utils.CommonUtils;

class MessageNotifier implements OnMessageNotifyListener {
	final ChatService chatService;

	MessageNotifier(final ChatService chatService) {
		this.chatService = chatService;
	}

	@Override
	public String onNewMessageNotify(EMMessage message) {
		// The ticker stays "新消息" if the summary lookup throws.
		String ticker = "新消息";
		String nickName = null;
		try {
			ticker = CommonUtils.getMessageSummary(message, chatService.context);
			if (message.getType() == EMMessage.Type.TXT) {
				// In text messages, bracketed tags of 2 or 3 characters are shown as "[表情]".
				ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
			}
			nickName = message.getStringAttribute("nick", "");
			// An empty "nick" attribute falls back to the cached contact. If no contact is found,
			// nickName stays "" and the result is ": summary".
			if (TextUtils.isEmpty(nickName)) {
				ContactInfo contact = ContactCache.getContact(message.getFrom() , null);
				if(contact != null  && !TextUtils.isEmpty(contact.userNickName))
					nickName = contact.userNickName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If an exception happens before nickName is set, string concatenation yields "null: 新消息".
		return nickName + ": " + ticker;
	}

	@Override
	public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
			int messageNum) {
		return null;
	}

	@Override
	public String onSetNotificationTitle(EMMessage message) {
		return "开桌";
	}

	@Override
	public int onSetSmallIcon(EMMessage message) {
		return 0;
	}

}
