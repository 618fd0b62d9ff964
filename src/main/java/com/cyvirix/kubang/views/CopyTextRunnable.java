/*
 * Copies the given text to the clipboard through the web view's context, then shows a fixed toast
 * confirming the copy.
 */
package com.cyvirix.kubang.views;

import android.os.Build;

import com.cyvirix.chat.utils.ClipboardUtils;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * 复制内容
 * 
 */
class CopyTextRunnable implements Runnable {
	final BaseJSWebView webView;
		final String text;
		CopyTextRunnable(BaseJSWebView baseJSWebView, String text) {
			webView = baseJSWebView;
			this.text = text;
		}

		@Override
		public void run() {
			// API level 11 (Honeycomb) and later use the Api11 variant of ClipboardUtils; older
			// devices use the legacy call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipboardUtils.copyToClipboardApi11(webView.getContext(), text);
			} else {
				ClipboardUtils.copyToClipboard(webView.getContext(), text);
			}

			// The toast appears after either branch, whatever the text was.
			ToastUtils.showToast("复制劵码完成!"); 
		}
	}
