/*
 * Loads a URL in a dialog and appends the dialog's width and height to it as query parameters.
 * Both sizes come from dimension resources in pixels and are truncated to int.
 */
package com.cyvirix.kubang.views;

import android.content.Context;

import com.cyvirix.kubang.R;

public class SizedRectWebViewDialog extends BaseWebViewDialog {

	private BaseJSWebView webView6;

	public SizedRectWebViewDialog(String url, Context context,
                                         int theme) {
		super(context, theme);
		// Setup runs in the constructor, so the layout is set and the page starts loading before
		// the dialog is shown.
		this.initWithUrl(url);
	}

	private void initWithUrl(String url) {
		setContentView(R.layout.web_view_dialog6);
		setCanceledOnTouchOutside(true);
		webView6 = (BaseJSWebView) findViewById(R.id.webView6);
		this.initWebView(webView6);

		// A null or empty URL leaves the web view without a page.
		if (url != null && url.length() > 0) {

			int width = (int) getContext().getResources().getDimension(
					R.dimen.sized_rect_web_view_dialog_width);
			int height = (int) getContext().getResources().getDimension(
					R.dimen.sized_rect_web_view_dialog_height);

			String innerUrl = "";
			// For example, "a?x=1" becomes "a?x=1&width=W&height=H", and "a" becomes
			// "a?width=W&height=H".
			if (url.contains("?")) {
				innerUrl = url + "&width=" + width + "&height=" + height;
			} else {
				innerUrl = url + "?width=" + width + "&height=" + height;
			}
			webView6.loadUrl(innerUrl);
		}
	}
}
