/*
 * Loads the purchasable packages in the background, then parses them with Gson into the activity's
 * package bean, builds the list adapter and shows an optional tip message. The JSON response and
 * its code are kept in fields so onPostExecute can reuse what doInBackground fetched. A progress
 * dialog is shown before the request and dismissed first when it ends.
 */
package com.cyvirix.drarinor.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BuyManalPackageBean;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONObject;

class LoadPackagesTask extends
		AsyncTask<String, Integer, String> {
	
	private JSONObject json;
	private String code;
	
	final BuyManalActivity activity;
	
	LoadPackagesTask(BuyManalActivity activity){
		this.activity = activity;
	}

	protected String doInBackground(String... params) {
		try {
			json = ApiRequests
					.getPowerPackage();
			// optString gives an empty string when code is missing, and that value falls into the
			// error branch below.
			code = json.optString("code");
		} catch (Exception e) {
			code = "9999";
			e.printStackTrace();
		}
		return code;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(
				"加载中...", null);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String string) {
		
		activity.dismissProgressDialog();
		
		super.onPostExecute(string);
		try {
			// Only 000 counts as success; the request exception path returns 9999 here.
			if (string.equals("000")) {
				Gson gson = new Gson();
				activity.mBuyManalPackageBean = gson.fromJson(
						json.toString(),
						BuyManalPackageBean.class);
				// The package bean and the adapter are replaced together, so later tasks reading
				// mBuyManalPackageBean.providerId refer to the list being shown.
				activity.mBuyManalAdapter = new BuyManalAdapter(activity,
						activity.mBuyManalPackageBean.list);
				activity.manaListView.setAdapter(activity.mBuyManalAdapter);
				
				// The tip view keeps its current text when showMsg is null or empty.
				if(!TextUtils.isEmpty(activity.mBuyManalPackageBean.showMsg)){
					activity.showTipV.setText(activity.mBuyManalPackageBean.showMsg);
				}
			} else {
				AppUtils.handleApiErrorNoCallback(activity,
						string, json.optString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.logError(activity, e);
		}
	}
}
