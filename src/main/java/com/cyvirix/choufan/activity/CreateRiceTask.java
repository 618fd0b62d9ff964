/*
 * Creates a game in the background for the provider in currentOptionData, passing the restart flag
 * straight to ApiRequests.addBeg. On success it stores the new game as mRiceInfoBean, shows its
 * maximum amount on the wheel, switches the activity into game mode and may open a share dialog.
 * Code 811 opens the buy dialog instead. Other failures go to AppUtils.handleApiError with a
 * CreateRiceRetryCallback, whose retry creates again with restart true.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.choufan.rice.RiceCancelInfo;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ApiRequests;

/**
 * 创建比组异步类
 * 
 */
class CreateRiceTask extends AsyncTask<String, Integer, Object> {
	final TigerRiceActivity activity;
	final boolean restart;

	CreateRiceTask(TigerRiceActivity tigerRiceActivity, boolean restart) {
		this.activity = tigerRiceActivity;
		this.restart = restart;
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchCreateRice(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleCreateRice((ResponseHolder<RiceCancelInfo>) result);
	}

	protected ResponseHolder<RiceCancelInfo> fetchCreateRice(String... params) {
		ResponseHolder<RiceCancelInfo> responseHolder = null;
		try {
			// currentOptionData is read on the background thread; if it is null, the exception
			// path returns an empty holder.
			responseHolder = ApiRequests.addBeg(activity.currentOptionData.providerId,
					null, null, null, restart);
			"000".equals(responseHolder.code);
		} catch (Exception e) {
			responseHolder = new ResponseHolder<RiceCancelInfo>();
			e.printStackTrace();
		}
		return responseHolder;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void handleCreateRice(ResponseHolder<RiceCancelInfo> responseHolder) {
		try {
			activity.dismissProgressDialog();

			if (responseHolder != null && "000".equals(responseHolder.code)) {
				RiceCancelInfo riceCancelInfo = responseHolder.data;
				// A fresh record replaces any earlier one, so later cancel and share calls use
				// this game_id.
				activity.mRiceInfoBean = new RiceBegRecord();
				activity.mRiceInfoBean.game_id = riceCancelInfo.gameId;
				activity.mRiceInfoBean.max_amt = riceCancelInfo.maxAmt;
				activity.mRiceInfoBean.current_amt = riceCancelInfo.currentAmt;
				// Same digit split as a draw, with bonus type fixed at 1: a maxAmt of 12345 gives
				// 123, shown as 1, 2, 3.
				int tenValue = riceCancelInfo.maxAmt / 100;
				activity.setTigerWheelValue(1, tenValue / 100, (tenValue % 100) / 10, (tenValue % 100) % 10);

				activity.setHasRiceingMode(true, activity.currentOptionData.name);
				if (activity.mSoundPool != null) {
					activity.mSoundPool.play(activity.soundCreateRice, 1, 1, 5, 0, 1);// 播放创建、重建声音
				}
				String popurl = riceCancelInfo.popurl;
				// The share dialog opens only when the server supplies a non-empty popurl.
				if (popurl != null
						&& !TextUtils.isEmpty(popurl.toString())) {
					activity.showCreateShareDialog(popurl.toString());
				}
			} else if ("811".equals(responseHolder.code)) {
				activity.showBuyPowerDialog();// 提示购买
			} else {
				AppUtils.handleApiError(activity, responseHolder.code,
						responseHolder.message, new CreateRiceRetryCallback(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(responseHolder);
	}

}
