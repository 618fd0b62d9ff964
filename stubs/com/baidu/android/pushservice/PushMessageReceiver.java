// Stand-in for the Baidu push SDK: base class of the app's push receiver; hands the service's bind result to onBind, a message (extras message_string, extra_extra_custom_content) to onMessage and a notification tap (notification_title, notification_content, extra_extra_custom_content) to onNotificationClicked.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.baidu.android.pushservice.action.MESSAGE".equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("extra_extra_custom_content"));
		} else if ("com.baidu.android.pushservice.action.notification.CLICK".equals(intent.getAction())) {
			onNotificationClicked(context, intent.getStringExtra("notification_title"), intent.getStringExtra("notification_content"),
					intent.getStringExtra("extra_extra_custom_content"));
		} else if ("method_bind".equals(intent.getStringExtra("method"))) {
			onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("appid"),
					intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);
	public abstract void onUnbind(Context context, int errorCode, String requestId);
	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);
	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);
	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
	public abstract void onMessage(Context context, String message, String customContentString);
	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
	}
}
