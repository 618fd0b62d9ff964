/*
 * Opens a LoginDialog on the web view's context only when AppPrefs reports no logged-in user;
 * otherwise running it does nothing.
 */
package com.cyvirix.kubang.views;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.login.LoginDialog;

/**
 * 登录提示
 * 
 */
class LoginPromptRunnable implements Runnable {
	final BaseJSWebView webView;
	LoginPromptRunnable(BaseJSWebView baseJSWebView) {
		webView = baseJSWebView;
	}

	@Override
	public void run() {
		boolean isLogin = AppPrefs.isLoggedIn();
		if (!isLogin) {
		
			LoginDialog loginDialog = new LoginDialog(webView.getContext());
			loginDialog.show();

		}
	}
}
