/*
 * Runs a bank-card payment off the UI thread by creating an order with the entered password,
 * querying it, confirming it, then requesting a quick pay on the selected card. The quick-pay
 * response is published to onProgressUpdate. There it either broadcasts success and finishes the
 * activity, or opens the SMS check screen for code "300001". Failures from earlier steps are
 * returned and shown by fillData. The task reads the shared KPayActivity state directly, so fields
 * such as selectedCard, stillPayAmt and kzOrderId must be set before execute.
 */
package com.cyvirix.kzhuopay;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.bindcard.activity.AddCardSmsCheckActivity;
import com.cyvirix.kzhuopay.bindcard.activity.FunType;
import com.cyvirix.kzhuopay.model.OrderDataResult;
import com.cyvirix.kzhuopay.model.OrderResult;
import com.cyvirix.kzhuopay.model.PayResult;
import com.cyvirix.kzhuopay.model.SimpleResult;
import com.cyvirix.kzhuopay.model.SmsResult;

class CardPayTask extends AsyncTask<String, Object, SimpleResult>{
	KPayActivity activity;
	String password;
	
	CardPayTask(KPayActivity activity, String password) {
		super();
		this.activity = activity;
		this.password = password;
		
	}

	@Override
	protected SimpleResult doInBackground(String... params) {
		SimpleResult result = null;
		try {
			int retailAmt = activity.getIntent().getIntExtra("retailAmt", 0);
			// The combine flag is 1 only in COMBINEPAY mode and 0 in every other mode.
			int isCombinePay = activity.currentMode == PayMode.COMBINEPAY ? 1 : 0;
			String providerId = activity.getIntent().getStringExtra("providerId");
			PayResult payResult = activity.kPayManger.createOrder(
					activity.kzOrderId, password,
					activity.stillPayAmt, "开桌消费", isCombinePay, retailAmt,
					providerId);
			// The create result is kept so that a failed create code reaches fillData unchanged.
			result = payResult;
			// Order creation signals success with "000", while the later steps use "000000".
			if ("000".equals(payResult.code)) {
				OrderDataResult orderDataR = activity.kPayManger
						.queryShowOrder(payResult.kzOrderId,
								payResult.orderId);
				if ("000000".equals(orderDataR.code)) {
					OrderResult orderResult = activity.kPayManger.confirmOrder(
							orderDataR.transactionId, orderDataR.orderId);
					result = orderResult;
					if ("000000".equals(orderResult.code)) {
						SmsResult smsResult = activity.kPayManger.quickPay(orderDataR.transactionId,
								orderDataR.orderId, activity.stillPayAmt,
								activity.selectedCard.bankCardEnc,
								activity.selectedCard.bankCode,
								activity.selectedCard.cardType);
						publishProgress(smsResult);
						// Null tells fillData that the quick-pay outcome was already handled in
						// onProgressUpdate, so it only clears the dialog and password.
						result = null;
					}
				} else {
					result = orderDataR;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new SimpleResult();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		try {
			Object value = values[0];
			if (value != null && value instanceof SmsResult) {
				SmsResult smsResult = (SmsResult) value;
				if ("000000".equals(smsResult.code)) {
					KPayManager.sendPayResultBroadcast(activity, 0);
					activity.finish();
				} else if ("300001".equals(smsResult.code)) 
				{
					Intent intent = AddCardSmsCheckActivity.getLaunchIntent(
							activity, smsResult.transactionId,
							smsResult.orderId,
							activity.selectedCard.contractMobileNumber,
							activity.selectedCard.bankName,
							activity.selectedCard.bankCardSuffix,
							activity.selectedCard.bankCardEnc,
							activity.selectedCard.bankCode,
							activity.selectedCard.cardType, FunType.PAY, 0);
					// The activity gets the SMS check outcome back under request code 3841.
					activity.startActivityForResult(intent, 3841);
					
				} else {
					AppUtils.handleApiErrorNoCallback(activity, smsResult.code, smsResult.msg);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(SimpleResult result) {
		fillData(result);
		super.onPostExecute(result);

	}
	
	protected void fillData(SimpleResult orderResult) {
		try {
			// These run before the null check so that the dialog and password are reset on every
			// outcome.
			activity.dismissProgressDialog();
			activity.passwordV.clearPassword();
			if (orderResult == null) {
				return;
			}

			// Any code other than "000", including a failed query or confirm code, counts as an
			// error here, and "701" shows the account lock message instead.
			if (!"000".equals(orderResult.code)) {
				if (orderResult.code.equals("701")) {// 支付密码输入次数过多，账号被锁
					activity.showLockMsg(orderResult.msg);
				} else {
					AppUtils.handleApiErrorNoCallback(activity, orderResult.code, orderResult.msg);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
