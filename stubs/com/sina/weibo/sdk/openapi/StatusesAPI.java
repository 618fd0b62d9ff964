// Stand-in for the Weibo SDK (the statuses API): posting a status; there is no Weibo service here, so every post ends in onWeiboException.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
	public StatusesAPI(Oauth2AccessToken token) {
	}

	public void upload(String text, Bitmap image, String lat, String lng, RequestListener listener) { fail(listener); }

	public void uploadUrlText(String text, String imageUrl, String picId, String lat, String lng, RequestListener listener) { fail(listener); }

	public void update(String text, String lat, String lng, RequestListener listener) { fail(listener); }

	private static void fail(final RequestListener listener) {
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { listener.onWeiboException(new WeiboException("Weibo is not available")); }
		});
	}
}
