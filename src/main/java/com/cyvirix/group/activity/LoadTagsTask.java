/*
 * Loads the group tag list for SelectGTagActivity off the UI thread. A progress dialog is shown
 * first, and getGroupTags runs in the background. The data goes to tagGroupView when the code is
 * "000"; otherwise the code goes to the shared API error handler. A thrown request becomes an
 * empty holder, so the post-execute step still dismisses the dialog.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.bean.TagInfo;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class LoadTagsTask extends AsyncTask<String, Void, Object> {
	final SelectGTagActivity activity;

	LoadTagsTask(SelectGTagActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String[] params) {
		return loadTagsInBackground(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		showTags((ResponseHolder<List<TagInfo>>) response);
	}

	protected ResponseHolder<List<TagInfo>> loadTagsInBackground(String... params) {
		ResponseHolder<List<TagInfo>> result;
		try {
			result = ApiRequests.getGroupTags();
		} catch (Exception e) {
			result = new ResponseHolder<List<TagInfo>>();
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void showTags(ResponseHolder<List<TagInfo>> result) {
		try {
			activity.dismissProgressDialog();
			if ("000".equals(result.code)) {
				activity.tagGroupView.setTags(result.data);
			} else{
				AppUtils.handleApiErrorNoCallback(activity, result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
