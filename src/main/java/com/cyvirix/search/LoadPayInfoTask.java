/*
 * Fetches the preferential-payment texts for the current table's provider and opens
 * ChoosePayActivity with them. The request runs in the background, and handlePayInfo picks the
 * action from the response code on the UI thread.
 */
package com.cyvirix.search;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.activity.ChoosePayActivity;
import com.cyvirix.kubang.activity.PayModeType;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONObject;

/**
 * 加载支付数据
 */
class LoadPayInfoTask extends AsyncTask<String, Integer, JSONObject> {
	final ShopDetailPageActivity activity;

	LoadPayInfoTask(ShopDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... arg0) {
		return fetchPayInfo(arg0);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		handlePayInfo(result);
	}

	protected JSONObject fetchPayInfo(String... arg0) {
		JSONObject objRet = null;
		try {
			// mTableInfo must already be set; LoadShopDetailTask creates it from the shop detail
			// when it is absent.
			objRet = ApiRequests.getPreferentialText(activity.mTableInfo.providerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objRet;
	}

	protected void handlePayInfo(JSONObject result) {
		super.onPostExecute(result);
		if (result != null && "000".equals(result.optString("code"))) {

			String balanceTxt = result.optString("balanceTxt");
			String voucherTxt = result.optString("voucherTxt");
			Intent intent = ChoosePayActivity.getLaunchIntent(activity, balanceTxt, voucherTxt, activity.mTableInfo,
					PayModeType.USUALLY_PAY);
			activity.startActivity(intent);
		} else if (result != null && "913".equals(result.optString("code"))) {
			String balanceTxt = result.optString("balanceTxt");
			Intent intent1 = ChoosePayActivity.getLaunchIntent(activity, balanceTxt, "0", activity.mTableInfo, PayModeType.USUALLY_PAY);
			activity.startActivity(intent1);
		} else if (result != null && "323".equals(result.optString("code"))) {
			try {

				AppUtils.handleApiErrorNoCallback(activity, result.optString("code"), result.optString("msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
