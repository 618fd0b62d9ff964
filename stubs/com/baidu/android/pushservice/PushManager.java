// Stand-in for the Baidu push SDK: starting the push service binds this install under a locally made id and tells the app's push receivers, as the service does.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	/** Broadcast the service sends its results with; the app's receiver listens for it. */
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	/** Binds: the id is made on the first start and kept for this install; the result comes as onBind. */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		String userId = prefs.getString("user_id", null);
		if (userId == null) {
			userId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("user_id", userId).apply();
		}
		context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("method", "method_bind").putExtra("error_msg", 0).putExtra("appid", apiKey)
				.putExtra("user_id", userId).putExtra("channel_id", context.getPackageName())
				.putExtra("request_id", UUID.randomUUID().toString()));
	}

	public static void stopWork(Context context) {
	}
}
