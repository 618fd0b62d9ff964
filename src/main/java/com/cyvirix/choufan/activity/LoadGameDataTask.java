/*
 * Loads the current discount game state in the background behind a progress dialog and hands it to
 * the activity. ApiRequests.getDiscountInfo runs in doInBackground, and any exception yields an
 * empty ResponseHolder. On code 000, the JSON data is parsed with Gson into RiceDiscountInfo and
 * passed to SetGamedata. Null data changes nothing, and other codes go to the shared error handler
 * without a retry.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.cyvirix.choufan.rice.RiceDiscountInfo;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ApiRequests;

import org.json.JSONObject;

/**
 * 用于异步加载，虎比Activity的游戏数据
 */
class LoadGameDataTask extends AsyncTask<String, Integer, Object> {
	final TigerRiceActivity activity;

	LoadGameDataTask(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchGameData(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleGameData((ResponseHolder<JSONObject>) result);
	}

	protected ResponseHolder<JSONObject> fetchGameData(String... params) {
		ResponseHolder<JSONObject> responseHolder = null;
		try {
			responseHolder = ApiRequests.getDiscountInfo();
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

	protected void handleGameData(ResponseHolder<JSONObject> responseHolder) {
		try {
			activity.dismissProgressDialog();
			if ("000".equals(responseHolder.code)) {
				JSONObject data = responseHolder.data;
				if (data != null) {
					RiceDiscountInfo riceDiscountInfo = new Gson()
							.fromJson(data.toString(), RiceDiscountInfo.class);
					activity.SetGamedata(riceDiscountInfo);
				}
			} else {
				AppUtils.handleApiErrorNoCallback(activity, responseHolder.code,
						responseHolder.message);
			}
		} catch (Exception e) {
			// Errors after the dismiss call are only printed, so the user sees no message for
			// them.
			e.printStackTrace();
		}
		super.onPostExecute(responseHolder);
	}

}
