/*
 * Fetches the provider's balance and voucher texts in the background, then stores them on the
 * activity and updates the voucher row on the UI thread. doInBackground and onPostExecute only
 * delegate to loadBalance and applyBalance. A failed request yields null, which applyBalance
 * ignores.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ApiRequests;

/**
 * 异步加载余额优惠券可用
 *
 */
class BalanceLoadTask extends AsyncTask<String, Integer, JSONObject>{

	final ChoosePayActivity activity;

	BalanceLoadTask(ChoosePayActivity activity){
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return loadBalance(params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		applyBalance(result);
	}

	protected JSONObject loadBalance(String... params){
		JSONObject jso = null;
		try {
			jso = ApiRequests.getPreferentialText(activity.mTableInfo.providerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jso;
	}

	protected void applyBalance(JSONObject result){
		super.onPostExecute(result);
		// Code 000 keeps both texts and shows the voucher text as the voucher row's tip.
		if (result != null && "000".equals(result.optString("code"))) {
			activity.balanceTxt = result.optString("balanceTxt");
			activity.voucherTxt = result.optString("voucherTxt");
			activity.mYouhuiController.setTip(activity.voucherTxt);
		} else if (result != null && "913".equals(result.optString("code"))) {
			activity.balanceTxt = result.optString("balanceTxt");
			activity.voucherTxt = result.optString("voucherTxt");
			activity.mYouhuiController.setVisibility(View.GONE);
		}else if(result != null && "323".equals(result.optString("code"))){
			try {
				AppUtils.handleApiErrorNoCallback(activity, result.optString("code"), result.optString("msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
