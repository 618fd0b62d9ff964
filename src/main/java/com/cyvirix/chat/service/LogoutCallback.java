/*
 * Wraps a caller's logout callback, which may be null. On success it clears the token and user
 * name through the service's setters, which still apply config validation, before forwarding.
 * Error and progress are passed straight through.
 */
package com.cyvirix.chat.service;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {
	final ChatServiceBase chatService;
	final EMCallBack callback;

	LogoutCallback(final ChatServiceBase chatService,
			final EMCallBack callback) {
		this.chatService = chatService;
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		chatService.setToken("");
		chatService.setUserName("");
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void onError(int code, String message) {
		if (callback != null) {
			callback.onError(code, message);
		}
	}

	@Override
	public void onProgress(int progress, String status) {
		if (callback != null) {
			callback.onProgress(progress, status);
		}
	}

}
