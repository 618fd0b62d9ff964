/*
 * Follows or unfollows the shop shown in ShopDetailPageActivity, depending on the follow flag
 * given at construction. A progress dialog opens before the request, and the request runs off the
 * UI thread. The result then either updates the activity's follow view or goes to the shared API
 * error handler.
 */
package com.cyvirix.search;

import android.os.AsyncTask;
import android.widget.Toast;

import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FollowShopTask extends AsyncTask<String, Integer, JSONObject> {
	final ShopDetailPageActivity activity;
	final boolean follow;

	FollowShopTask(ShopDetailPageActivity activity, boolean follow) {
		this.activity = activity;
		this.follow = follow;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return toggleFollow(params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		handleFollowResult(result);
	}

	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
		super.onCancelled();
	}

	protected JSONObject toggleFollow(String... params) {
		JSONObject result = null;
		try {
			// The shop id comes from mShopDetailInfo, so the shop detail must be loaded before
			// this task runs.
			result = ApiRequests.setShopCollection(activity.mShopDetailInfo.providerId, follow,
					null);
		} catch (Exception e) {
			try {
				// Any request failure becomes a response with code 9999, so the UI step takes the
				// error branch instead of reading a null result.
				result = new JSONObject("{code:\"9999\"}");
			} catch (JSONException e1) {
			}
			e.printStackTrace();
		}
		return result;
	}

	protected void handleFollowResult(JSONObject result) {
		try {
			activity.dismissProgressDialog();
			String code = result.optString("code");
			String msg = result.optString("msg");
			if ("000".equals(code)) {
				// The selected state and the label follow the flag; the dialog has already been
				// closed above for both success and failure.
				activity.mCollectionV.setSelected(follow);
				if (follow){
					activity.mCollectionV.setText("已关注");
					 Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
				}else{
					activity.mCollectionV.setText("关注");
					Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();
				}
			} else {

				AppUtils.handleApiErrorNoCallback(activity, code, msg);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
