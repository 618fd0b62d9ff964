// Stand-in for the Tencent QQ SDK: QQ is not installed here, so every share ends in onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
	private final String appId;

	private Tencent(String appId) { this.appId = appId; }

	public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

	public String getAppId() { return appId; }

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { notInstalled(listener); }

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { notInstalled(listener); }

	private static void notInstalled(final IUiListener listener) {
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { listener.onError(new UiError(-1, "QQ is not installed", null)); }
		});
	}
}
