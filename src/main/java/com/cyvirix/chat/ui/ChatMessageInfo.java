/*
 * Contract for objects that take a chat message and a previous timestamp value.
 */
package com.cyvirix.chat.ui;

import com.easemob.chat.EMMessage;

public interface ChatMessageInfo {
	
	void setEmmessage(EMMessage message);
	void setPreviousTime(long time);
}
