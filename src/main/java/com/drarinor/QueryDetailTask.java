/*
 * Sends the grab request for one card and hands the reply to the fragment. The tapped view is
 * disabled in onPreExecute and re-enabled on every path through handleDetailResult, including its
 * catch. "000" goes to handleRobResult, "803" zeroes stamina and calls openBuyPower, "801" and
 * "802" show a popup, and other codes go to the shared error handler.
 */
package com.drarinor;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class QueryDetailTask extends AsyncTask<DrariNorInfo, Integer, JSONObject> {
	final TTDrariNorFragment fragment;
	final View view;

	final DrariNorInfo info;
	private DrariNorInfo detail;

	QueryDetailTask(TTDrariNorFragment fragment, View view,
			DrariNorInfo info) {
		this.fragment = fragment;
		this.view = view;
		this.info = info;
	}

	protected JSONObject queryDetail(DrariNorInfo... params) {
		// The request uses the card passed to execute, while handleRobResult later receives the
		// constructor's info; the two are separate values.
		detail = params[0];
		JSONObject json = null;
		try {
			// The size is discarded; if cardAdapter or its item list is null this throws and the
			// request is skipped with code "9999".
			fragment.cardAdapter.getItems().size();
			json = ApiRequests.grabBonus(detail.mTableId, detail.mSharedUserId);

		} catch (Exception e) {
			try {
				// org.json accepts the unquoted key, giving a reply whose code is "9999", which
				// falls to the shared error handler.
				json = new JSONObject("{" + "code:\"" + "9999"
						+ "\"}");
			} catch (JSONException e1) {
				e1.printStackTrace();
				e.printStackTrace();
			}
		}

		return json;
	}

	@Override
	protected void onPreExecute() {

		fragment.showProgressDialog("", fragment.cancelListener);
		view.setEnabled(false);
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(DrariNorInfo... params) {
		return queryDetail(params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		try {
			handleDetailResult(result);
		} catch (Exception e) {
			view.setEnabled(true);
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	protected void handleDetailResult(JSONObject result) {
		try {
			fragment.dismissProgressDialog();
			if (result != null) {
				final String code = result.optString("code");
				if ("000".equals(code)) {
					fragment.handleRobResult(result, info);
					view.setEnabled(true);
				} else if ("803".equals(code)) {
					fragment.strength = 0;
					fragment.showStrength(fragment.strength);
					fragment.openBuyPower();

					ToastUtils.show("体力已用完，补充体力再来抢饭补");
					view.setEnabled(true);
				} else if ("802"
						.equals(code)|| "801".equals(code)) {
					view.setEnabled(false);
					fragment.showPopupTip(fragment.centerButton, 0,
							result.optString("msg"));
					view.setEnabled(true);
				}
				else {
					final String msg = result.optString("msg");
					AppUtils.handleApiErrorNoCallback(fragment.getActivity(), code, msg);
					view.setEnabled(true);
				}

			} else {
				// 程序错误
				final String msg = fragment.getResources().getString(
						R.string.unknown_errcode);
				// Reached when grabBonus returned null; a thrown request normally arrives as
				// "9999" instead.
				fragment.showConfirmDialog("", msg);
				view.setEnabled(true);
			}
		} catch (Exception e) {
			view.setEnabled(true);
			e.printStackTrace();
		}
	}

}// end of QueryDetailTask
