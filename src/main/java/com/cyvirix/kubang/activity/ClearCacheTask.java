/*
 * Clears local caches off the UI thread for the settings screen. onPreExecute shows the activity's
 * progress dialog, doInBackground runs clearLocalCache, and onPostExecute passes the Boolean to
 * handleClearResult, which dismisses the dialog and shows a toast only when the result is true.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.cyvirix.kubang.utils.CacheUtils;
import com.cyvirix.kubang.utils.StorageUtils;

class ClearCacheTask extends AsyncTask {

	final SettingActivity activity;
	
	ClearCacheTask(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	/**
	 * Returns false if a step fails. A failing step is printed and skips the steps after it, and the
	 * success toast is not shown.
	 */
	protected Boolean clearLocalCache(String... p) {
		try {
			CacheUtils.clearAppCache(activity);
			CacheUtils.clearExternalCache(activity);
			CacheUtils.deleteDirectory(StorageUtils.downloadDir);
			// Chat conversations are deleted last, so a failure in any of the file steps leaves
			// them in place.
			EMChatManager.getInstance().deleteAllConversation();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPreExecute() {
		activity.showProgressDialog();
		super.onPreExecute();
	}

	protected void handleClearResult(Boolean result){
		activity.dismissProgressDialog();
		// A false result dismisses the dialog without a message, because clearLocalCache has
		// already printed the failure.
		if (result) {
			Toast.makeText(activity, "清空缓存成功", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return clearLocalCache((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleClearResult((Boolean)result);
	}
}
