package com.cyvirix.kubang.views;

import android.content.Context;

import com.cyvirix.kubang.R;

/**
 * 分享网页弹窗：加载wapUrl，页面发起的分享按setNotifyShareScene的场景报告。
 */
public class ShareDialog extends BaseWebViewDialog {

	private BaseJSWebView webView;

	public ShareDialog(String url, Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.popup_fragment_container);
		webView = (BaseJSWebView) findViewById(R.id.webview);
		initWebView(webView);
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}
}
