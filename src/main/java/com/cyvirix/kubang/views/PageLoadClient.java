/*
 * Ties page loading in a web view to a BaseWebViewDialog. A progress indicator shows while each
 * page loads and hides when it finishes. Every link opens inside the same web view, and a load
 * error turns the web view's background white.
 */
package com.cyvirix.kubang.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 控制页面加载和提示
 * 
 */
class PageLoadClient extends WebViewClient {
	final BaseWebViewDialog dialog;
	final BaseJSWebView webView;

	PageLoadClient(BaseWebViewDialog dialog, BaseJSWebView baseJSWebView) {

		this.dialog = dialog;
		this.webView = baseJSWebView;

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Progress failures are caught, so they never stop the super call that follows.
		try {
			dialog.showProgress("加载中");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			dialog.dismissProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load every URL itself instead of handing it elsewhere.
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		webView.setBackgroundColor(Color.WHITE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
