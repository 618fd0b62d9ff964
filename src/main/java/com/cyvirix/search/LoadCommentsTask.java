/*
 * Reloads the activity's comment list in the background under a progress dialog. Once a list
 * arrives, it asks the activity to add the comment views on the UI thread.
 */
package com.cyvirix.search;

import android.os.AsyncTask;

import com.cyvirix.kubang.utils.ApiRequests;

class LoadCommentsTask extends AsyncTask<String, Integer, Integer> {
	final ShopDetailPageActivity activity;

	LoadCommentsTask(ShopDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Integer result) {
		onCommentsLoaded(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		onCommentsProgress(values);
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("信息加载中...", null);
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		return loadComments(params);
	}

	protected Integer loadComments(String... params) {
		try {
			// 获取评论列表
			activity.mCommonInfoList = ApiRequests.getProviderPostList(
					activity.providerId, 1, 3);

			if (activity.mCommonInfoList != null) {
				// Progress value 2 is the signal that onCommentsProgress checks; publishing it
				// moves addCommentView onto the UI thread.
				publishProgress(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onCommentsProgress(Integer... values) {
		// 评论列表
		if (2 == values[0])
			activity.addCommentView();
		super.onProgressUpdate(values);
	}

	protected void onCommentsLoaded(Integer result) {
		// Runs after both success and failure, since loadComments always returns null.
		activity.dismissProgressDialog();
		super.onPostExecute(result);
	}
}
