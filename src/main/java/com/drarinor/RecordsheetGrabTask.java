/*
 * Loads the grab records for the activity in the background and fills its grid and summary labels.
 * The progress dialog is shown before the request and dismissed first in onPostExecute. Only code
 * 000 updates anything: the adapter gets the list, the grid gets the adapter, the status text gets
 * the people count and the total is shown with a leading plus sign.
 */
package com.drarinor;

import android.os.AsyncTask;

import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

class RecordsheetGrabTask extends AsyncTask<String, Integer, ResponseHolder<List<RobbedUser>>> {
	final RecordsheetActivity activity;

	RecordsheetGrabTask(RecordsheetActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		//开始等待动画
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	@Override
	protected ResponseHolder<List<RobbedUser>> doInBackground(String... params) {
		return loadGrabData(params);
	}

	protected ResponseHolder<List<RobbedUser>> loadGrabData(
			String... params) {
		ResponseHolder<List<RobbedUser>> holder;
		try {
			holder= ApiRequests.getRiceRollDetails("grab", "", 1,  17);

		} catch (Exception e) {
			holder=new ResponseHolder<List<RobbedUser>>();
			// Code 9999 marks a local failure, which skips the success branch and leaves the views
			// as they were.
			holder.code ="9999";
			e.printStackTrace();
		}
				
		return holder;
	}

	@Override
	protected void onPostExecute(ResponseHolder<List<RobbedUser>> result) {
		handleGrabResult(result);
	}

	protected void handleGrabResult(ResponseHolder<List<RobbedUser>> result) {
		try {
			//停止等待动画
			activity.dismissProgressDialog();
			if ("000".equals(result.code)) {
				activity.mAdapter.setItems(result.data);
				activity.fantuan_grid.setAdapter(activity.mAdapter);
				// The extras are cast to String, so a value of another type throws
				// ClassCastException, which the catch below absorbs.
				String total =(String)result.getExtra("total");
				String people =(String)result.getExtra("people");
				activity.save.setText(String.format(activity.getString(R.string.zhuangtai_tst_str), people));
				activity.fantuan.setText("+"+total);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} 
		super.onPostExecute(result);
	}
}
