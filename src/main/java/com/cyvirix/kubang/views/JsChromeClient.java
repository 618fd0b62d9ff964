/*
 * Replaces WebView's default JavaScript alert and confirm popups with the hosting activity's
 * common dialog, whose button listeners settle the pending JsResult.
 */
package com.cyvirix.kubang.views;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyvirix.kubang.activity.BaseActivity;

/**
 * 页面客户端
 * 
 */
public class JsChromeClient extends WebChromeClient {

	final BaseJSWebView webView;

	public JsChromeClient(BaseJSWebView baseJSWebView) {

		this.webView = baseJSWebView;

	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		try {
			// The web view's context must be a BaseActivity. Otherwise the cast throws, the error
			// is printed, and false is returned, so WebView handles the popup itself.
			final BaseActivity activity = (BaseActivity) webView.getContext();
			activity.showDialog("确定",
					new JsAlertListener(JsChromeClient.this,activity, result), null, null,
					message, null);
			// Returning true tells WebView that a listener will settle the JsResult later.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		try {
			final BaseActivity activity = (BaseActivity) webView.getContext();
			// There are two buttons: confirm settles with confirm(), and cancel settles with
			// cancel().
			activity.showDialog("确定", new JsConfirmListener(JsChromeClient.this,activity, result),
					"取消", new JsCancelListener(JsChromeClient.this, activity, result),
					message, null);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

}
