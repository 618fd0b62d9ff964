/*
 * Forwards SDK connection callbacks to the service's hooks: code -1023 goes to onUnauthorized,
 * -1014 goes to onConflict, and every other code is passed to onDisconnected.
 */
package com.cyvirix.chat.service;

import com.easemob.EMConnectionListener;

class ConnectionListenerImpl implements EMConnectionListener {
	final ChatServiceBase chatService;

	ConnectionListenerImpl(final ChatServiceBase chatService) {
		this.chatService = chatService;
	}

	@Override
	public void onDisconnected(int error) {
		if (error == -1023) {
			chatService.onUnauthorized();
		} else if (error == -1014) {
			chatService.onConflict();
		} else {
			chatService.onDisconnected(error);
		}
	}

	@Override
	public void onConnected() {
		chatService.onConnected();
	}

}
