/*
 * Stores a URL at construction and loads it in a web view dialog during onCreate, once the layout
 * and web view are set up. Any exception from loading is reported with the application context and
 * printed rather than thrown.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;

public class UrlWebViewDialog extends BaseWebViewDialog {

	private BaseJSWebView webView4;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_dialog4);

		webView4 = (BaseJSWebView) findViewById(R.id.webView4);
		this.initWebView(webView4);

		try {
			webView4.loadUrl(url);
		} catch (Exception e) {
			AppUtils.reportError(getContext().getApplicationContext(),e);
			e.printStackTrace();
		}
	}

	public UrlWebViewDialog(String url, Context context, int theme) {
		super(context, theme);
		this.url = url;
	}
}
