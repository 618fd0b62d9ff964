/*
 * Requests a new SMS code in the background using the order and card fields read from the
 * activity, with a progress dialog shown before and dismissed after completion or cancellation. A
 * null reply or a thrown exception becomes a BaseMsg with code "9999", so the result handler
 * always gets an object. On "000000" it starts the activity's countdown and shows the server's
 * message as a toast. Any other code goes to the shared API error handler.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kzhuopay.KPayManager;

class ResendSmsCodeTask extends AsyncTask<String, Integer, BaseMsg> {

	final AddCardSmsCheckActivity activity;

	ResendSmsCodeTask(AddCardSmsCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	protected BaseMsg doInBackground(String... params) {
		return requestSmsCode(params);
	}

	@Override
	protected void onPostExecute(BaseMsg result) {
		handleSmsResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(null, null);
		super.onPreExecute();
	}

	protected BaseMsg requestSmsCode(String... params) {
		BaseMsg kPayBaseResult = null;
		try {
			kPayBaseResult = KPayManager.getInstance().sendSmsCode(activity.orderId, activity.bankCardEnc,
					activity.bankCode, activity.cardType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == kPayBaseResult) {
			kPayBaseResult = new BaseMsg();
			kPayBaseResult.setCode("9999");
		}
		return kPayBaseResult;
	}

	protected void handleSmsResult(BaseMsg result) {
		try {
			activity.dismissProgressDialog();
			String code = result.getCode();
			if ("000000".equals(code)) {
				activity.countDown();
				ToastUtils.showToast(result.getMsg());
			} else {
				AppUtils.handleApiErrorNoCallback(activity, code, result.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
		super.onCancelled();
	}

}
