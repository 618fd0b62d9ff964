package com.cyvirix.kubang.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.CrashHandler;
import com.cyvirix.kubang.views.FeedbackTask;

/**
 * Sends the report CrashHandler kept through the feedback request, then the crash page offers a
 * restart whatever the reply.
 */
class SendCrashReportTask extends AsyncTask<String, Integer, Integer> {

	final HandlerCrashActivity activity;

	SendCrashReportTask(HandlerCrashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog();
	}

	@Override
	protected Integer doInBackground(String... params) {
		return "000".equals(FeedbackTask.submitFeedback(AppPrefs.getStringDefault(activity, CrashHandler.REPORT_KEY)).getCode()) ? 1 : 0;
	}

	@Override
	protected void onPostExecute(Integer sent) {
		activity.dissmissProgress();
		activity.showRestartMode();
	}
}
