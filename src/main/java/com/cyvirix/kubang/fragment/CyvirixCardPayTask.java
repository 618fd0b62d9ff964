/*
 * Submits a card payment in the background and reacts to the result on the UI thread. onPreExecute
 * shows a progress message and disables the submit button. doInBackground calls
 * ApiRequests.fastPay with the amount, account, typed card number and password, and the table and
 * order ids. onPostExecute and onCancelled dismiss the progress and re-enable the button. Code 000
 * leads to a web PayEvent or the success screen, known error codes to dialogs, and 719 to a dialog
 * whose button continues through CyvirixCardPayRetryListener.
 */
package com.cyvirix.kubang.fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.activity.ActionType;
import com.cyvirix.kubang.activity.CallFromType;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.bean.extra.PayEvent;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeoutException;

class CyvirixCardPayTask extends AsyncTask<String, Void, PaymentResult> {

	final CyvirixCardPayFragment fragment;

	CyvirixCardPayTask(CyvirixCardPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected PaymentResult doInBackground(String... params) {
		PaymentResult result = null;
		// Code 719 is retried up to three calls in total, sleeping one second between calls but
		// not after the last. The worst case is three calls and two seconds of waiting, and the
		// last 719 result is returned.
		int maxRetry = 3;
		PaymentResult r = null;
		for (int i = 0; i < maxRetry; i++) {
			try {
				r = ApiRequests.fastPay(
						fragment.bonusInfo.getRetailAmount() + "",
						fragment.cyvirixAccount, 
						fragment.cardNumberInput.getText().toString(), 
						fragment.cardPasswordInput.getText().toString(), 
						fragment.tableInfo.getProviderId(), 
						fragment.bonusInfo.getTableId(), 
						fragment.bonusInfo.getOrderId());
				result = r;
				if ("719".equals(r.getCode())) {
					if (i != (maxRetry - 1)) {
						// 睡眠一秒
						Thread.sleep(1000);
					}
					continue;
				} else {
					break;
				}
			} catch (Exception e) {
				// An exception ends the loop with a made-up result: 408 for a TimeoutException and
				// 9999 otherwise. An InterruptedException from the sleep also becomes 9999 and
				// reaches the generic error handler.
				result = new PaymentResult();
				if (e instanceof TimeoutException) {
					result.setCode("408");
				} else {
					result.setCode("9999");
				}
				break;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(PaymentResult result) {
		onPaymentResult(result);
	}

	protected void onPaymentResult(PaymentResult result) {
		super.onPostExecute(result);
		try {
			// Progress and the button are restored before any branch, so every outcome, including
			// the 719 dialog, leaves the form usable again.
			fragment.dismissProgressDialog();
			fragment.submitButton.setEnabled(true);
			String resultCode = result.getCode();
			if ("000".equals(resultCode)) {
				// 支付成功跳转
				String merchantName = fragment.tableInfo.getProviderName();
				String paymentId = result.getTradeId();
				String reduceId = result.getReserveId();
				String token = result.barCode;
				String merchantId = fragment.tableInfo.getProviderId();

				String displayMessage = "示例卡支付成功，且后台已经收到支付成功的回调";

				Intent i;
				CallFromType from = fragment.callFrom;
				switch (from) {
				case WEB:
					PayEvent event = new PayEvent(
							"000", displayMessage,
							paymentId, merchantId, merchantName,
							fragment.tableInfo.tableId, reduceId, token,
							fragment.bonusInfo.getRetailAmount() + "",
							result.description,
							result.payTime);
					EventBus.getDefault().post(event);
					fragment.getActivity().finish();
					break;
				default:
					i = PaySuccessActivity.getLanuchIntent(fragment.getActivity(),
							merchantName, paymentId, reduceId, token,
							merchantId, fragment.bonusInfo.getRetailAmount()
									+ "", result.description,
							result.payTime,
							ActionType.PAY);
					fragment.getActivity().startActivity(i);
					fragment.getActivity().finish();
					break;
				}
			} else if ("701".equals(resultCode)) {// 密码被锁定
				fragment.showTitleMessageDialog(
						fragment.getActivity(), // context
						"", "支付密码被锁定");
			} else if ("721".equals(resultCode)) {// 卡号错误
				fragment.showTitleMessageDialog(
						fragment.getActivity(), // context
						"", "卡号错误");
			} else if ("704".equals(resultCode)) {// 密码错误
				fragment.showTitleMessageDialog(
						fragment.getActivity(), // context
						"", "密码错误");
			} else if ("705".equals(resultCode)) {// 余额不足
				fragment.showTitleMessageDialog(
						fragment.getActivity(), // context
						"", "余额不足");
			} else if ("719".equals(resultCode)) {
				// 系统繁忙
				fragment.showMessageDialog(
					fragment.getActivity(), // context
					"系统繁忙订单状态更新失败，请稍后到足迹中查看订单状态",
					new CyvirixCardPayRetryListener(this, result));
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(),
						result.getCode(), result.getMsg());
			}
		} catch (Exception e) {
			// A detached fragment returns null from getActivity, so the error is reported only
			// while an activity is still attached.
			if (fragment.getActivity() != null) {
				AppUtils.reportError(fragment.getActivity()
						.getApplicationContext(), e);
			}
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled task skips onPostExecute, so the same cleanup is repeated here.
		this.fragment.dismissProgressDialog();
		this.fragment.submitButton.setEnabled(true);
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.showLoading("支付处理中请稍等");
		fragment.submitButton.setEnabled(false);
	}
}
