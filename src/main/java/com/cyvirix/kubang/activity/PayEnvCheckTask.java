/*
 * Checks the combined-pay environment in the background through KPayManager.loadPayInit while a
 * progress dialog shows. It then either launches KPayActivity in COMBINEPAY mode or tells the user
 * why not. A load failure becomes an empty ResponseHolder, so unless its code is 000
 * handleEnvResult sends it to the shared error handler.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kzhuopay.KPayActivity;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.PayMode;
import com.cyvirix.kubang.utils.AppUtils;

/**
 * 支付环境检查任务
 *
 */
class PayEnvCheckTask extends AsyncTask<String,Integer,ResponseHolder<Object>> {

	final ChoosePayActivity activity;

	PayEnvCheckTask(ChoosePayActivity activity){
		this.activity = activity;
	}

	@Override
	protected ResponseHolder<Object> doInBackground(String... arg0) {
		return checkPayEnv(arg0);
	}

	@Override
	protected void onPostExecute(ResponseHolder<Object> result) {
		handleEnvResult(result);
	}

	protected ResponseHolder<Object> checkPayEnv(String... args){
		ResponseHolder<Object> apiResponse;
		try {
			apiResponse = KPayManager.getInstance().loadPayInit();
		} catch (final Exception e) {
			apiResponse = new ResponseHolder<Object>();
			e.printStackTrace();
		}
		return apiResponse;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("检查支付环境中...", null);
		super.onPreExecute();
	}

	protected void handleEnvResult(ResponseHolder<Object> result){
		try {
			activity.dismissProgressDialog();
			if ("000".equals(result.code)) {
				// Even with code 000, bank pay must be enabled; otherwise the manager's status
				// message is shown with a 确定 button that closes the dialog.
				if (KPayManager.getInstance().isBankEnabled()) {
					// The amount still to pay, the order id, the retail amount and the balance
					// come from the activity and its bonusInfo, which BonusComputeTask fills.
					Intent intent = KPayActivity.getLaunchIntent(activity, activity.mTableInfo.providerName, activity.mStillPayAmt,
							activity.bonusInfo.getOrderId(), activity.bonusInfo.getRetailAmount(),
							activity.bonusInfo.getBalance(), activity.mTableInfo.providerId,
							activity.mTableInfo.tableId, PayMode.COMBINEPAY);
					activity.startActivity(intent);
				} else {
					activity.showDialog(
							"确定",
							new DismissDialogListener(this),
							null,
							null,
							KPayManager.getInstance()
									.getStatusMsg(), null);
				}
			} else {
				AppUtils.handleApiErrorNoCallback(activity, result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
