/*
 * Loads the reward stage list for one moment off the main thread and then shows it. onPreExecute
 * opens a progress dialog on the fragment, with a cancel listener built from this task.
 * doInBackground calls the API with the moment's user and message ids and fills a ResponseHolder.
 * onPostExecute closes the progress dialog, then either opens a SelectDialog kept on the fragment
 * or shows the error. onCancelled also closes the progress dialog, so it never stays open after
 * cancellation.
 */
package com.cyvirix.weibo.fragment;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.drarinor.views.SelectDialog;
import com.cyvirix.weibo.model2.Moment;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RewardListLoadTask extends AsyncTask<String, Integer, ResponseHolder<List<RiceRollStage>>> {
	final BaseWeiboListFragment fragment;
	final Moment item;

	RewardListLoadTask(BaseWeiboListFragment fragment, Moment item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	protected ResponseHolder<List<RiceRollStage>> doInBackground(
			String... params) {
		return loadRewards(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<List<RiceRollStage>> result) {
		showRewards(result);
	}

	protected ResponseHolder<List<RiceRollStage>> loadRewards(
			String... params) {
		ResponseHolder<List<RiceRollStage>> response = new ResponseHolder<List<RiceRollStage>>();

		try {
			// Any exception here, a network failure included, is caught below and sets code to
			// 9999, so showRewards shows a message dialog instead of the selection dialog.
			JSONObject json = ApiRequests.getRiceRollStage(item.getUserId(), "square", item.getMsgId());
			response.code = json.optString("code");
			response.message = json.optString("msg");
			response.putExtra("leftAmt", json.optString("leftAmt"));
			JSONArray stages = json.optJSONArray("data");
			// When the array is missing or empty, data is not assigned, even though code may still
			// be 000.
			if (stages != null && stages.length() > 0) {
				Type type = new TypeToken<List<RiceRollStage>>() {
				}.getType();
				response.data = new Gson().fromJson(
						stages.toString(), type);
			}
		} catch (Exception e) {
			response.code = "9999";
			e.printStackTrace();
		}
		return response;

	}

	@Override
	protected void onPreExecute() {
		fragment.showProgressDialog("",  new DialogCancelListener(this));
		super.onPreExecute();
	}

	protected void showRewards(
			ResponseHolder<List<RiceRollStage>> response) {
		try {
			// The dialog is closed before either branch, so it goes away on success and on error
			// alike.
			fragment.dismissProgressDialog();
			// Only code "000" opens the selection dialog, which is kept in fragment.selectDialog.
			// Any other code shows the code and msg.
			if ("000".equals(response.code)) {
				fragment.selectDialog = new SelectDialog(
						fragment.getActivity(), response,
						new RewardUserSelectListener(this));
				fragment.selectDialog.show();
			} else {
				AppUtils.showMessageDialog(fragment.getActivity(),
						response.code, response.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(response);
	}

	@Override
	protected void onCancelled() {
		// Without this, a cancelled task would leave the progress dialog opened in onPreExecute on
		// screen.
		fragment.dismissProgressDialog();
		super.onCancelled();
	}

}
