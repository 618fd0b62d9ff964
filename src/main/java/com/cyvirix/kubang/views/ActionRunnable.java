/*
 * Wraps the held web view's initWebSettings() call in a Runnable, so the settings are applied each
 * time run() executes.
 */
package com.cyvirix.kubang.views;

/**
 * 初始化方法
 * 
 */
class ActionRunnable implements Runnable {

	final BaseJSWebView webView;
	ActionRunnable(BaseJSWebView baseJSWebView) {
		this.webView = baseJSWebView;
	}

	@Override
	public void run() {
		this.webView.initWebSettings();
	}
}
