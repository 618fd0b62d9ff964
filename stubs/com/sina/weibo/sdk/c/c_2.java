// Stand-in for the Weibo SDK (name as the code calls it): posting a status; there is no Weibo service here, so every post ends in onWeiboException.
package com.sina.weibo.sdk.c;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.net.h;

public class c_2 {
	public c_2(com.sina.weibo.sdk.a.a_2 token) {
	}

	public void a(String text, Bitmap image, String lat, String lng, h listener) { fail(listener); }

	public void a(String text, String imageUrl, String picId, String lat, String lng, h listener) { fail(listener); }

	public void a(String text, String lat, String lng, h listener) { fail(listener); }

	private static void fail(final h listener) {
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { listener.onWeiboException(new com.sina.weibo.sdk.b.c_2("Weibo is not available")); }
		});
	}
}
