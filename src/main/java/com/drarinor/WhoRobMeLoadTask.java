/*
 * Loads the who-rob-me records in the background and shows them in the activity's second grid.
 * doInBackground fetches JSON, parses it with Gson into the activity's shared mWhoRobMeBean, and
 * copies its list, code and message into a holder. onPostExecute dismisses the progress dialog
 * and, on code 000, fills the adapter and grid, formats the count label and shows the amount with
 * a leading minus sign.
 */
package com.drarinor;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.WhoRobMeBean;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

import org.json.JSONObject;

class WhoRobMeLoadTask extends
		AsyncTask<String, Integer, ResponseHolder<List<WhoRobMeBean.WhoRobMeData>>> {
	final RecordsheetActivity activity;

	WhoRobMeLoadTask(RecordsheetActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// 开始等待动画
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	@Override
	protected ResponseHolder<List<WhoRobMeBean.WhoRobMeData>> doInBackground(
			String... params) {
		return loadWhoRobMeData(params);
	}

	protected ResponseHolder<List<WhoRobMeBean.WhoRobMeData>> loadWhoRobMeData(
			String... params) {
		ResponseHolder<List<WhoRobMeBean.WhoRobMeData>> holder = new ResponseHolder<List<WhoRobMeBean.WhoRobMeData>>();
		try {
			JSONObject json = ApiRequests.getWhoRobbedMe(1, 10);
			final String code = json.optString("code");
			Gson gson = new Gson();
			// For any other code the holder goes back with no fields set, and mWhoRobMeBean is not
			// replaced.
			if (code != null && code.equals("000")) {
				// This field is written on the background thread and read on the main thread in
				// handleWhoRobMeResult for the count and the amount.
				activity.mWhoRobMeBean = gson.fromJson(json.toString(),
						WhoRobMeBean.class);
				holder.data = activity.mWhoRobMeBean.list;
				holder.code = activity.mWhoRobMeBean.code;
				holder.message = activity.mWhoRobMeBean.msg;
			}

		} catch (Exception e) {
			holder = new ResponseHolder<List<WhoRobMeBean.WhoRobMeData>>();
			// A fresh holder with code 9999 replaces any partly filled one, so the success branch
			// is skipped.
			holder.code = "9999";
			e.printStackTrace();
		}

		return holder;
	}

	@Override
	protected void onPostExecute(
			ResponseHolder<List<WhoRobMeBean.WhoRobMeData>> result) {
		handleWhoRobMeResult(result);
	}

	protected void handleWhoRobMeResult(
			ResponseHolder<List<WhoRobMeBean.WhoRobMeData>> result) {
		try {
			// 停止等待动画
			activity.dismissProgressDialog();
			if ("000".equals(result.code)) {
				activity.WhoRobMeAdapter.setItems(result.data);
				activity.dashang_grid.setAdapter(activity.WhoRobMeAdapter);
				activity.qiang_num.setText(String.format(
						activity.getString(R.string.qiang_str),
						activity.mWhoRobMeBean.count));
				activity.qiangamout.setText("-"+activity.mWhoRobMeBean.amount);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
