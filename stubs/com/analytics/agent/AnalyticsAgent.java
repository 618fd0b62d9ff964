// Stand-in for the analytics agent: records nothing.
package com.analytics.agent;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class AnalyticsAgent {
	public static void setCatchUncaughtExceptions(boolean v) {}
	public static void setTrackingEnabled(boolean v) {}
	public static void setLogEnabled(boolean v) {}
	public static void initialize(Context context) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onPageStart(String page) {}
	public static void onPageEnd(String page) {}
	public static void onEvent(Context context, String eventId) {}
	public static void onEventWithAttributes(Context context, String eventId, Map<String, String> attributes) {}
	public static void reportError(Context context, String text) {}
	public static void onAppPause(Context context) {}
	/** Saves pending data before the app kills its process; nothing is pending here. */
	public static void onKillProcess(Context context) {}
}
