package com.cyvirix.kubang.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.CrashHandler;

import java.util.HashMap;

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
		HashMap<String, String> texts = new HashMap<String, String>();
		texts.put("method", "guestbook");
		texts.put("v", "1.0");
		texts.put("returnType", "json");
		texts.put("callType", "android");
		texts.put("uuid", AppPrefs.getImei());
		texts.put("userId", AppPrefs.getUserId());
		texts.put("content", AppPrefs.getStringDefault(activity, CrashHandler.REPORT_KEY));
		try {
			return "000".equals(ApiRequests.requestTuChao(texts, "feedback.php").getCode()) ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	protected void onPostExecute(Integer sent) {
		activity.dissmissProgress();
		activity.showRestartMode();
	}
}
