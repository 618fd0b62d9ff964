/*
 * Sends a cancel request for the activity's current game in the background. On code 000 it starts
 * a fresh game creation and shows any tip text returned. A progress dialog is shown before the
 * request and dismissed first in the handler. Request exceptions become an empty ResponseHolder,
 * so the handler still runs.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONObject;

class ConfirmRiceTask extends AsyncTask<String, Integer, Object> {
	final TigerRiceActivity activity;

	ConfirmRiceTask(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchRiceStatus(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleRiceStatus((ResponseHolder<JSONObject>) result);
	}

	protected ResponseHolder<JSONObject> fetchRiceStatus(String... params) {
		ResponseHolder<JSONObject> responseHolder = null;
		try {
			// Reads mRiceInfoBean on the background thread; if it is not yet set, the exception
			// path returns an empty holder.
			String gameId = activity.mRiceInfoBean.game_id;
			responseHolder = ApiRequests.cancelGameRice(gameId);
		} catch (Exception e) {
			responseHolder = new ResponseHolder<JSONObject>();
			e.printStackTrace();
		}
		return responseHolder;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void handleRiceStatus(ResponseHolder<JSONObject> responseHolder) {
		try {
			activity.dismissProgressDialog();
			if ("000".equals(responseHolder.code)) {
				// Creation starts before the tip is read, so a new game is requested even when the
				// response carries no tip.
				activity.startCreateRice(false);

				JSONObject data = responseHolder.data;
				if (data != null) {
					// The tip sits in a nested data object inside the response data; a missing or
					// empty tip shows no toast.
					JSONObject jsonData = data.optJSONObject("data");
					if (jsonData != null) {
						String title = jsonData.optString("tips");
						if (!TextUtils.isEmpty(title)) {
							ToastUtils.showToast(title);
						}
					}
				}
			} else {
				AppUtils.handleApiErrorNoCallback(activity, responseHolder.code,
						responseHolder.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(responseHolder);
	}

}
