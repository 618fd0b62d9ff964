package com.cyvirix.kubang.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;

/**
 * Sends the location stored in preferences (set by hand on this screen) for the current user.
 */
class UploadAddressTask extends AsyncTask<String, Integer, String> {

	final EnvironmentSetUserOrPositionActivity activity;

	UploadAddressTask(EnvironmentSetUserOrPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			ApiRequests.uploadAppear(AppPrefs.getUserId(),
					AppPrefs.getStringDefault(activity, "baidu_location_x"),
					AppPrefs.getStringDefault(activity, "baidu_location_y"),
					AppPrefs.getStringDefault(activity, "baidu_location_addr"),
					AppPrefs.getStringDefault(activity, "baidu_location_cityaddr"),
					AppPrefs.getStringDefault(activity, "baidu_location_Districtaddr"),
					AppPrefs.getStringDefault(activity, "baidu_location_streetaddr"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
