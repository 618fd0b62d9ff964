package com.cyvirix.kubang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.cyvirix.kubang.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.Map;

/** Helpers of the chat screens. */
public class CommonUtils {

	/** One line telling what a message is, for notifications and lists. */
	public static String getMessageSummary(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
			case LOCATION:
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = String.format(context.getString(R.string.location_recv), message.getFrom());
				} else {
					digest = context.getString(R.string.location_prefix);
				}
				break;
			case IMAGE:
				digest = context.getString(R.string.picture);
				break;
			case VOICE:
				digest = context.getString(R.string.voice);
				break;
			case VIDEO:
				digest = context.getString(R.string.video);
				break;
			case TXT:
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				if (!message.getBooleanAttribute("is_voice_call", false)) {
					digest = txtBody.getMessage();
				} else {
					digest = context.getString(R.string.voice_call) + txtBody.getMessage();
				}
				break;
			case FILE:
				digest = context.getString(R.string.file);
				break;
			default:
				break;
		}
		return digest;
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String sign(Map<String, String> params, String appSecret) {
		return AppUtils.signMd5(params, appSecret);
	}

	public static void handleException(Context context, Throwable err) {
		AppUtils.reportError(context, err);
	}
}
