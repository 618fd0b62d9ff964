/*
 * Runs a follow request for one user off the UI thread and reports the outcome on
 * GroupOnlineFragment. onPreExecute shows a progress dialog, doInBackground calls followUser, and
 * onPostExecute passes the holder to handleResult. handleResult closes the dialog, then either
 * shows a toast or passes the code and message to the app's error handler.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class FollowFriendTask extends
		AsyncTask<String, Object, ResponseHolder<Object>> {

	final GroupOnlineFragment fragment;
	final String userId;

	FollowFriendTask(GroupOnlineFragment fragment,String userId) {
		this.fragment  = fragment;
		this.userId = userId;
	}

	@Override
	protected ResponseHolder<Object> doInBackground(
			String... params) {
		// params are forwarded but followUser does not read them; the target user comes from the
		// userId given to the constructor.
		return followUser(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<Object> result) {
		handleResult(result);
	}

	protected ResponseHolder<Object> followUser(
			String... params) {
		ResponseHolder<Object> result = null;
		try {
			result = ApiRequests.addAttention(userId, null, null);
		} catch (Exception e) {
			// A thrown request becomes a holder with code 9999, so handleResult takes the error
			// branch instead of dereferencing a null result.
			result = new ResponseHolder<Object>();
			result.code = "9999";
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		fragment.showProgressDialog("添加关注中", null);
		super.onPreExecute();
	}

	protected void handleResult(ResponseHolder<Object> result) {
		try {
			fragment.dismissProgressDialog();
			if ("000".equals(result.code)) {
				// An empty server message on success is replaced with the default follow-success
				// text before the toast.
				if (TextUtils.isEmpty(result.message)) {
					result.message = "关注好友成功";
				}
				ToastUtils.show(result.message);
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(),result.code,
						result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
