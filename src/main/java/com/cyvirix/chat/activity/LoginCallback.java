package com.cyvirix.chat.activity;

import com.easemob.EMCallBack;

/**
 * After the chat auto-login the conversation list is loaded again on the UI thread.
 */
class LoginCallback implements EMCallBack, Runnable {

	final ChatAllHistoryFragment fragment;

	LoginCallback(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(this);
		}
	}

	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void run() {
		try {
			fragment.reloadAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
