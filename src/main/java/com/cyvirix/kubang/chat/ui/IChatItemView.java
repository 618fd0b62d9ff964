/*
 * Contract for chat rows: store the previous message time, then bind the message.
 */
package com.cyvirix.kubang.chat.ui;

import com.easemob.chat.EMMessage;

public interface IChatItemView {
	void setEmmessage(EMMessage message);
	void setPreviousTime(long previousMsgTime);
}
