/*
 * Sends the grab request for one card at the chosen stage and shows the outcome. onPreExecute
 * opens the progress dialog wired to the fragment's cancelListener and logs an analytics event,
 * doInBackground turns the JSON reply into a ResponseHolder, and handleTipResult reads it on the
 * UI thread. On success it shows the remaining amount, closes the fragment's selectDialog, posts
 * the beg message into the chat and flies the right button in from the left one.
 */
package com.drarinor;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.cyvirix.chat.ui.ChatMsgType;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发送抢饭补祝福
 * 
 */
class GrabTask extends AsyncTask<String, Integer, ResponseHolder> {

	final TTDrariNorFragment fragment;

	final DrariNorInfo info;

	final RiceRollStage stage;

	GrabTask(TTDrariNorFragment fragment, DrariNorInfo info,
			RiceRollStage stage) {
		this.fragment = fragment;
		this.info = info;
		this.stage = stage;
	}

	/**
	 * Any exception, including a null reply, leaves code "9999", so handleTipResult takes its
	 * generic error branch.
	 */
	protected ResponseHolder<JSONObject> sendTip(String... params) {
		final ResponseHolder result = new ResponseHolder();
		try {
			final JSONObject json = ApiRequests.begForRiceRoll(
					info.mSharedUserId, String.valueOf(stage.num),
					"grab", info.mTableId);
			result.code = json.optString("code");
			result.message = json.optString("msg");
			result.data = json.optJSONObject("data");
		} catch (Exception e) {
			result.code = "9999";
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		fragment.showProgressDialog("", fragment.cancelListener);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rewardplace", "chatActivity");
		AnalyticsHelper.recordEventWithParams(fragment.getActivity(),
				"dashang", map);
		super.onPreExecute();
	}

	@Override
	protected ResponseHolder doInBackground(String... params) {
		return sendTip(params);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(ResponseHolder result) {
		try {
			handleTipResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	protected void handleTipResult(final ResponseHolder<JSONObject> result) {
		try {
			fragment.dismissProgressDialog();
			// "000" is success; "804" gets a popup by the left button; every other code, including
			// the local "9999", goes to the shared API error handler.
			if ("000".equals(result.code)) {
				String begMsg = null;
				try {
					if (result.data != null) {
						begMsg = result.data.optString("begMsg");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty or missing begMsg falls back to the fixed text, so the chat message
				// sent below is never empty.
				if (TextUtils.isEmpty(begMsg)) {
					begMsg = "赏你了";
				}
				// Runs before the dialog is dismissed: if data is null or leftAmt is not an
				// integer, the outer catch skips every step after this one.
				fragment.showGrabAmount(Integer.valueOf(result.data
						.optString("leftAmt")));
				fragment.selectDialog.dismiss();
				ToastUtils.show(result.message);
				fragment.sendTextMessage(begMsg,
						ChatMsgType.MSGTYPE_GROUP_NEWS.toInt(), info.userHxId);
				fragment.rightButton.setVisibility(View.VISIBLE);
				fragment.rightButton.startAnimation(fragment.createFlyAnimation(
						fragment.leftButton, 2000, fragment.rightButton));
			} else if ("804".equals(result.code)) {
				fragment.showPopupTip(fragment.leftButton, 1, result.message);
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(), result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the dialog must be
		// closed here.
		fragment.dismissProgressDialog();
		super.onCancelled();
	}

}// end of GrabTask
