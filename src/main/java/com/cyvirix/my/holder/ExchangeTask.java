/*
 * Sends the exchange request for the voucher bound to an ExchangeHolder off the main thread and
 * applies the result to that holder's views. requestExchange turns the server JSON into a BaseMsg,
 * and showResult reads it on the main thread. Code "000" locks the button in a done state.
 * Anything else enables the button again and passes the code and message to the app's error
 * handler.
 */
package com.cyvirix.my.holder;

import android.graphics.Color;
import android.os.AsyncTask;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONObject;

/**
 * 向服务器发起兑换请求
 */
class ExchangeTask extends AsyncTask {

	final ExchangeHolder holder;

	ExchangeTask(ExchangeHolder holder) {
		this.holder = holder;
	}

	@Override
	protected Object doInBackground(Object[] params) {

		// The array given to execute arrives here as params itself, so the cast to String[] holds.
		return requestExchange((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((BaseMsg) result);
	}

	protected BaseMsg requestExchange(String... params) {
		BaseMsg msgVo = null;

		try {
			// A null response yields a null BaseMsg, and an exception yields one with code "9999"
			// and no message; showResult treats null the same as "9999".
			JSONObject resultJson = ApiRequests.transfer(holder.voucher.amt, holder.voucher.voucherId, holder.voucher.providerId);
			if (resultJson != null) {
				msgVo = new BaseMsg();
				msgVo.code = resultJson.optString("code");
				msgVo.msg = resultJson.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
			msgVo = new BaseMsg();
			msgVo.code = "9999";
		}

		return msgVo;
	}

	protected void showResult(BaseMsg msgVo) {
		super.onPostExecute(msgVo);
		try {
			if (msgVo == null) {
				msgVo = new BaseMsg();
				msgVo.code = "9999";
			}
			if ("000".equals(msgVo.code)) {
				holder.exchangeButton.setText("兑换成功");
				holder.exchangeButton.setBackgroundColor(Color.parseColor("#999999"));
				holder.background.setBackgroundResource(R.drawable.ic_voucher_behind);
				holder.exchangeButton.setEnabled(false);
			} else {
				holder.exchangeButton.setEnabled(true);
				holder.exchangeButton.setText("兑换");
				AppUtils.handleApiErrorNoCallback(holder.context, msgVo.code,msgVo.msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
