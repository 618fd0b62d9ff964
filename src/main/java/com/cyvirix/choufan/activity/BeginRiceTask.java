/*
 * Fetches a discount draw in the background and plays the result on the activity's three-digit
 * wheel. onPreExecute disables and presses the triggering view and shows a progress dialog. The
 * background step calls ApiRequests.getDiscountIndex and turns any exception into an empty
 * ResponseHolder. handleBeginRice dismisses the dialog and then branches on the response code. On
 * success, the parsed RiceDiscountInfo goes to a BeginRiceWheelListener, which applies it and
 * releases the view once the wheel stops; each other path releases the view itself.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.cyvirix.choufan.rice.RiceDiscountInfo;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONObject;

class BeginRiceTask extends AsyncTask<String, Integer, Object> {
	final TigerRiceActivity activity;

	final View view;

	BeginRiceTask(TigerRiceActivity tigerRiceActivity, View view) {
		this.activity = tigerRiceActivity;
		this.view = view;
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchBeginRice(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleBeginRice((ResponseHolder<JSONObject>) result);
	}

	protected ResponseHolder<JSONObject> fetchBeginRice(String... params) {
		ResponseHolder<JSONObject> responseHolder = null;
		try {
			responseHolder = ApiRequests.getDiscountIndex();
		} catch (Exception e) {
			responseHolder = new ResponseHolder<JSONObject>();
			e.printStackTrace();
		}
		return responseHolder;
	}

	@Override
	protected void onPreExecute() {
		view.setEnabled(false);
		view.setPressed(true);
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void handleBeginRice(ResponseHolder<JSONObject> responseHolder) {
		try {
			activity.dismissProgressDialog();
			if ("000".equals(responseHolder.code)) {
				JSONObject data = responseHolder.data;
				if (data != null) {
					RiceDiscountInfo riceDiscountInfo = new Gson()
							.fromJson(data.toString(), RiceDiscountInfo.class);
					// The amount is divided by 100 and split into hundreds, tens and units digits
					// for the wheel: 34567 gives 345, shown as 3, 4, 5.
					int tenValue = riceDiscountInfo.begInfo.getAmount() / 100;
					int bonusType = riceDiscountInfo.begInfo.getBonusType();
					activity.setTigerWheelValue(bonusType, tenValue / 100,
							(tenValue % 100) / 10, (tenValue % 100) % 10);
					if (activity.mSoundPool != null) {
						activity.mSoundPool.play(activity.soundCreateRice, 1, 1, 5, 0,
								1);// 播放创建、重建声音
					}
					// On success the button is re-enabled only by this listener once the wheel
					// stops. If data is null, it is re-enabled right away.
					activity.wheelGe
							.addScrollingListener(new BeginRiceWheelListener(this, riceDiscountInfo));
				} else {
					view.setEnabled(true);
					view.setPressed(false);
				}
				// Runs for every 000 response, including one with null data, and appends to the
				// shop list rather than reloading it.
				activity.startLoadShopList(false);
			} else if ("811".equals(responseHolder.code)) {
				// Code 811 prompts a purchase, 802 shows the server message as an error toast, and
				// any other code goes to the shared error handler.
				activity.showBuyPowerDialog();// 提示购买
				view.setEnabled(true);
				view.setPressed(false);
			} else if ("802".equals(responseHolder.code)) {
				ToastUtils.showErrorToast(responseHolder.message);
				view.setEnabled(true);
				view.setPressed(false);
			} else {
				view.setEnabled(true);
				view.setPressed(false);
				AppUtils.handleApiErrorNoCallback(activity, responseHolder.code,
						responseHolder.message);
			}
		} catch (Exception e) {
			// Any failure while parsing or updating the UI still releases the view, so the button
			// cannot stay locked.
			e.printStackTrace();
			view.setEnabled(true);
			view.setPressed(false);
		}
		super.onPostExecute(responseHolder);
	}

}
