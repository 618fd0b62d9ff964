/*
 * Stores and reads @-mention data on chat messages. setAtAttributes writes a JSON object into the
 * "athxids" attribute that maps each mentioned user id to "@" plus the name. showMessageText reads
 * that attribute back and colours each occurrence of those "@name" strings in the text, using its
 * own colour for mentions of the current user. ackAtMessage records the id of a group message that
 * mentions the current user, per recipient, in GroupDao; getAtMessageId reads that record and
 * clearAtMessage deletes it.
 */
package com.cyvirix.chat.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.weibo.model2.AtedUser;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AtMessageUtils {
	public static void setAtAttributes(EMMessage emmessage,
			List<AtedUser> list) {
		// A null list leaves the message without the attribute, while an empty list writes "{}".
		if (list != null) {
			JSONObject jsonobject = new JSONObject();
			int i = 0;
			do {
				if (i >= list.size())
					break;
				AtedUser atedUser = list.get(i);
				if (atedUser != null)
					try {
						// Users with an empty id are skipped, and a repeated id replaces the
						// earlier entry because JSONObject.put overwrites.
						if (!TextUtils.isEmpty(atedUser.getAtedUserId())) {
							// For example, id "u1" with name "Ann" gives {"u1":"@Ann"}; a null
							// name becomes "@null" through string concatenation.
							jsonobject.put(atedUser.getAtedUserId(), "@"
									+ atedUser.getAtedUserName());
						}					
					} catch (Exception exception) {
						exception.printStackTrace();
					}				
				i++;
			} while (true);
			emmessage.setAttribute("athxids", jsonobject.toString());
		}
	}

	public static void showMessageText(TextView textView, EMMessage emmessage) {
		SpannableString spannableString = null;
		String msg = null;
		try {
			MessageBody messageBody = emmessage.getBody();
			if (messageBody instanceof TextMessageBody) {
				msg = ((TextMessageBody) messageBody).getMessage();
			} else {
				// Non-text bodies get a fixed notice instead of their content.
				textView.setText("消息类型不符");
				return;
			}
			if (!TextUtils.isEmpty(msg)) {
				try {
					// The "{}" default lets messages without mentions parse to an empty object, so
					// no spans are built.
					String athxids = emmessage.getStringAttribute("athxids", "{}");
					JSONObject jsonObject = new JSONObject(athxids);
					if (jsonObject != null && jsonObject.length() > 0) {
						Iterator<String> keys = jsonObject.keys();
						spannableString = new SpannableString(msg);
						String myhxuserid = AppPrefs.getHxUserId();
						int i = 0, len = 0;
						String value;
						while (keys.hasNext()) {
							String key = keys.next();
							value = jsonObject.optString(key);
							// The current user's mention is coloured #ff00ff, and every other
							// mention #2383b0.
							if (key != null && key.equals(myhxuserid)) {
								len = value.length();
								do {
									// Each match moves i past itself, so the next search starts
									// after it. With i at 0, msg "@Ann hi @Ann" and value "@Ann"
									// (len 4), the first match gives span [0,4) and i=4, the
									// second gives span [8,12) and i=12, and the third search
									// returns -1 and stops.
									i = msg.indexOf(value, i);
									if (i != -1) {
										i = i + len;
										spannableString.setSpan(
												new ForegroundColorSpan(
														Color.parseColor("#ff00ff")),
												i - len, i,
												Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									} else {
										break;
									}
								} while (true);
								// continue skips the general colouring block below, so the current
								// user's mention keeps only its own colour.
								continue;
							}
							len = value.length();						
							do {
								i = msg.indexOf(value, i);
								if (i != -1) {
									i = i + len;
									spannableString.setSpan(
											new ForegroundColorSpan(
													Color.parseColor("#2383b0")),
											i - len, i,
											Spannable.SPAN_INCLUSIVE_INCLUSIVE);
								} else {
									break;
								}
							} while (true);
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			// When no spans were built, the raw msg goes to SmileUtils. BufferType.SPANNABLE makes
			// the view keep the returned spans.
			textView.setText(SmileUtils.getSmiledText(textView.getContext(),
					spannableString == null ? msg : spannableString),
					android.widget.TextView.BufferType.SPANNABLE);
		} catch (Exception exception1) {
			// If any step above throws, the TextView keeps whatever text it had before.
			exception1.printStackTrace();
		}
	}

	public static void ackAtMessage(EMMessage emmessage) {
		// Only group chats are recorded.
		if (emmessage != null && emmessage.getChatType() ==  ChatType.GroupChat) {
			try {
				String myhxuserid = AppPrefs.getHxUserId();
				String athxids = emmessage.getStringAttribute("athxids", "{}");
				JSONObject jsonObject = new JSONObject(athxids);
				// isNull is true for a missing key, so only messages that name the current user go
				// on.
				if (!jsonObject.isNull(myhxuserid)) {
					String msg = null;
					if (emmessage.getBody() != null
							&& (emmessage.getBody() instanceof TextMessageBody)) {
						msg = ((TextMessageBody) emmessage.getBody())
								.getMessage();
					}
					// The "@name" text must also appear in the body, so an attribute entry without
					// matching text is not stored.
					if ((msg != null) && msg.contains(jsonObject.optString(myhxuserid))) {
						String to = emmessage.getTo();
						// The record is keyed by the message's getTo value, which is the same key
						// getAtMessageId and clearAtMessage take.
						GroupDao.getInstance().saveAtMessage(to,
								emmessage.getMsgId());
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	public static String getAtMessageId(String to) {
		return GroupDao.getInstance().getAtMessage(to);
	}

	public static void clearAtMessage(String to) {
		GroupDao.getInstance().deleteAtMessage(to);
	}
}
