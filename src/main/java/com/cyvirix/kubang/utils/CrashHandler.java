package com.cyvirix.kubang.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.cyvirix.kubang.activity.HandlerCrashActivity;
import com.cyvirix.kubang.prefs.AppPrefs;

/**
 * Uncaught exceptions: reported through AnalyticsHelper, kept for the crash page, which is opened
 * with this process's pid; only when it can not be opened are they handed to the handler that was
 * set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/** AppPrefs key of the last crash's stack trace, which the crash page sends. */
	public static final String REPORT_KEY = "crash_report";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			AnalyticsHelper.reportError(context, ex, AnalyticsHelper.getPageTrace());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			// The page runs in its own process: it sends the report, then ends this one by its pid.
			AppPrefs.putString(context, REPORT_KEY, Log.getStackTraceString(ex));
			context.startActivity(new Intent(context, HandlerCrashActivity.class)
					.putExtra("pid", Process.myPid()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
