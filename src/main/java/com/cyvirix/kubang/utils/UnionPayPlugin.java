package com.cyvirix.kubang.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.remote.client.PayContext;

/**
 * The bank's pay plug-in (a separate app reached through PayContext). queryPluginAsync sends the
 * request off the main thread and answers the handler with message 10 whose obj is the
 * plug-in's reply ("success", "cancel" or "fail"; "fail" when it cannot be reached).
 */
public class UnionPayPlugin {
	public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
	public static final int MSG_RESULT = 10;
	private static UnionPayPlugin instance;

	public static synchronized UnionPayPlugin getInstance() {
		if (instance == null) {
			instance = new UnionPayPlugin();
		}
		return instance;
	}

	/** Whether the plug-in app is installed; when not, the user is told so. */
	public boolean ensurePluginInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			ToastUtils.show("未安装银联支付插件");
			return false;
		}
	}

	public void queryPluginAsync(final PayContext payContext, final Handler handler, final String request) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "fail";
				try {
					if (payContext != null) {
						result = payContext.pay(request);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage(MSG_RESULT, result);
				handler.sendMessage(message);
			}
		}).start();
	}
}
