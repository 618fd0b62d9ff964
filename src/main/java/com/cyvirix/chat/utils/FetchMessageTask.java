/*
 * Runnable that hands one message to EMChatManager.asyncFetchMessage when the shared pool runs it.
 */
package com.cyvirix.chat.utils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

final class FetchMessageTask implements Runnable {

	FetchMessageTask(EMMessage msg) {
		this.message = msg;
	}

	final EMMessage message;

	@Override
	public void run() {
		EMChatManager.getInstance().asyncFetchMessage(message);
	}

}
