/*
 * Submits an SMS verification code for a card in the background, then routes the user on the UI
 * thread according to the reply. onPreExecute shows the activity's progress dialog, and the
 * background step reads the transaction, order, code and card fields straight from the activity
 * before calling the payment manager. onPostExecute or onCancelled dismisses the dialog again. A
 * null reply or a thrown exception becomes a result with code "9999", so the UI step always gets
 * an object. On "000000", the PAY mode returns RESULT_OK to the caller, while other modes open the
 * success screen if a pay password exists, or the set-password screen if not.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.model.SmsResult;

class AddCardSmsSubmitTask extends AsyncTask<String, Integer, SmsResult> {
	final AddCardSmsCheckActivity activity;

	AddCardSmsSubmitTask(AddCardSmsCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	protected SmsResult doInBackground(String... params) {
		return submitSmsCode(params);
	}

	@Override
	protected void onPostExecute(SmsResult result) {
		handleSubmitResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(null, null);
		super.onPreExecute();
	}

	/**
	 * The varargs params are not read; every input comes from the activity's fields, which must be
	 * set before execute() is called.
	 */
	protected SmsResult submitSmsCode(String... params) {
		SmsResult kPayAddCardSmsConfirmResult = null;
		try {
			kPayAddCardSmsConfirmResult = KPayManager.getInstance().confirmSmsPay(activity.transactionId,
					activity.orderId, activity.smsCode, activity.bankCardEnc, activity.bankCode, activity.cardType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == kPayAddCardSmsConfirmResult) {
			kPayAddCardSmsConfirmResult = new SmsResult();
			kPayAddCardSmsConfirmResult.code = "9999";
		}
		return kPayAddCardSmsConfirmResult;
	}

	protected void handleSubmitResult(SmsResult result) {
		try {
			activity.dismissProgressDialog();
			String code = result.code;
			if ("000000".equals(code)) {
				if (activity.funType == FunType.PAY) {
					Intent data = new Intent();
					data.putExtra("result", "success");
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else {
					if (KPayManager.getInstance().isPayPwdSet()) {
						// The card label joins the name and suffix, so bank name "X" with suffix
						// "1234" gives "X(1234)".
						String cardName = activity.bankName + "(" + activity.bankCardSuffix + ")";
						Intent intent = AddCardSuccessActivity.getLaunchIntent(activity, (activity.payAmount),
								cardName, activity.funType);
						activity.startActivity(intent);
					} else {
						String cardName = activity.bankName + "(" + activity.bankCardSuffix + ")";
						Intent intent = SetPayPasswordActivity.getLaunchIntent(activity, true, (activity.payAmount),
								cardName, activity.funType);
						activity.startActivity(intent);
					}
				}
			} else {
				AppUtils.handleApiErrorNoCallback(activity, code, result.msg);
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
