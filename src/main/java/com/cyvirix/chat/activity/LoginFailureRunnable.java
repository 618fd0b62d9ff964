/*
 * On the UI thread, shows a short toast through the callback's activity and then dismisses that
 * activity's progress dialog.
 */
package com.cyvirix.chat.activity;

import android.widget.Toast;

class LoginFailureRunnable implements Runnable {
	final ChatCallback callback;
	LoginFailureRunnable(ChatCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		Toast.makeText(callback.activity, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25,\u8bf7\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_SHORT).show();
		callback.activity.dismissProgressDialog();
	}
}
