package com.cyvirix.kubang.views;

import com.cyvirix.kubang.share2.WeiboShare;

/**
 * 分享图片线程
 * 
 */
class ShareRunnable implements Runnable {
	final BaseJSWebView webView;
	final String param1;final String param2;final String param3;final String param4;
	ShareRunnable(BaseJSWebView baseJSWebView, String param1, String param2, String param3, String param4) {
		webView = baseJSWebView;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.param4 = param4;
	
	}

	@Override
	public void run() {
		// Any failure in the share call is printed and dropped, so run() never throws.
		try {
			// Arguments are passed through in constructor order.
			WeiboShare.shareImageUrlToWeibo(webView.getContext(), param1,
					param2, param3, param4,webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
