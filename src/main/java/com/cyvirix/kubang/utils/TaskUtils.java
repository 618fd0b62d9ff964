package com.cyvirix.kubang.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;

import com.cyvirix.kubang.callback.CachedLoader;

import java.util.Map;

/** Older name of AppUtils kept by some screens, with the older member names. */
public class TaskUtils extends AppUtils {

	public static void cancelTask(boolean forceCancel, AsyncTask... tasks) {
		cancelTasks(forceCancel, tasks);
	}

	public static void cancel(boolean forceCancel, AsyncTask... tasks) {
		cancelTasks(forceCancel, tasks);
	}

	public static void handleException(Context context, Throwable err) {
		reportError(context, err);
	}

	public static void showKeyboard(Activity activity, EditText editText) {
		showSoftInput2(activity, editText);
	}

	public static void hideKeyboard(Activity activity) {
		hideSoftInput(activity);
	}

	public static String buildQuery(Map<String, String> params) {
		return buildPlainQuery(params);
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static String generateSign(Map<String, String> params, String appSecret) {
		return signMd5(params, appSecret);
	}

	public static String formatDate(String timestring, String formatpattern_src) {
		return formatDateChinese(timestring, formatpattern_src);
	}

	public static boolean checkLogin(Context context, CachedLoader<?> callback) {
		return requireLogin(context, callback);
	}
}
