package com.cyvirix.kubang.utils;

import android.util.Log;

/**
 * Log helpers; the one-argument forms log under the tag "kzhuo".
 */
public class LogUtils {
	public static final String TAG = "kzhuo";

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logWithTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debugLog(String msg) {
		debug(msg);
	}

	public static void debugLog(String tag, String msg) {
		debug(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logError(String tag, String msg) {
		error(tag, msg);
	}
}
