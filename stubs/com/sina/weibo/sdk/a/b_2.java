// Stand-in for the Weibo SDK (name as the code calls it): sign-in; Weibo is not installed here, so a(listener) ends in the listener's cancel.
package com.sina.weibo.sdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b_2 {
	public b_2(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void a(final d listener) {
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { listener.a(); }
		});
	}
}
