/*
 * Shares an image URL with text, title and link to Weibo through WeiboShare, passing the web view
 * along. Any exception is printed and swallowed.
 */
package com.cyvirix.kubang.views;

import com.cyvirix.kubang.share2.WeiboShare;

/**
 * 分享图片线程
 * 
 */
class ShareRunnable implements Runnable {
	final BaseJSWebView webView;
	final String imageUrl;final String text;final String title;final String url;
	ShareRunnable(BaseJSWebView baseJSWebView, String imageUrl, String text, String title, String url) {
		webView = baseJSWebView;
		this.imageUrl = imageUrl;
		this.text = text;
		this.title = title;
		this.url = url;
	
	}

	@Override
	public void run() {
		try {
			WeiboShare.shareImageUrlToWeibo(webView.getContext(), imageUrl,
					text, title, url,webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
