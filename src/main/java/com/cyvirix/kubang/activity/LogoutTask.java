/*
 * Sends the logout request in the background and applies its result on the UI thread.
 * requestLogout turns a timeout into 408 and any other exception into 9999.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.contact.activity.ContactManager;
import com.cyvirix.kubang.fragment.FrendsFragment;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.views.UserCenterView;

import java.util.concurrent.TimeoutException;

class LogoutTask extends AsyncTask {
    
	LogoutTask(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	/**
	 * Expects two String params, passed to exitLogin in that order. With fewer than two, the index
	 * error is caught and the result is 9999.
	 */
	protected String requestLogout(Object... p) {
		String result = "9999";
		try {
			result = ApiRequests.exitLogin((String) p[0], (String) p[1]);
		} catch (Exception e) {
			if (e instanceof TimeoutException) {
				result = "408";
			} else {
				result = "9999";
			}
		}
		return result;
	}

	protected void handleLogoutResult(String result){
		super.onPostExecute(result);
		activity.dismissProgressDialog();
		UserCenterView.sendUserInfoChange(activity, "");
		// Only the 000 result clears contacts, relaunches the main screen and sets the tab reset
		// flag. The dialog dismissal and the user-info broadcast happen for every result.
		if("000".equals(result)){
			ContactManager.clearContactData(activity.context);
			Intent intent = KzhuoMainActivity.getLaunchIntent(activity.context, KzhuoMainActivity.MODE_COMMUNITY);
			activity.startActivity(new Intent(intent));
			FrendsFragment.needsTabReset = true;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestLogout(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleLogoutResult((String)result);
	} 
	
	final SettingActivity activity;
}
