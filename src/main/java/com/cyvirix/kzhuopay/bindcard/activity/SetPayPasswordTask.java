/*
 * Sends the set-password request built from the first three params in the background, showing a
 * progress dialog before it and dismissing it after. Failures never reach the UI as exceptions: a
 * TimeoutException becomes key "408" and any other exception becomes key "9999". The result
 * handler then branches on the key. "000" shows a success toast and returns RESULT_OK with the
 * activity's own intent, and "312" shows the returned value. "313" offers back and call-now
 * buttons, "319" shows a fixed expiry message, and anything else goes to the shared error handler.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.api.KeyValuePair;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.concurrent.TimeoutException;

class SetPayPasswordTask extends AsyncTask<String, Integer, KeyValuePair> {
	final SetPayPasswordActivity activity;
	
	
	SetPayPasswordTask(SetPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected KeyValuePair doInBackground(String... params) {
		return sendSetPasswordRequest(params);
	}

	@Override
	protected void onPostExecute(KeyValuePair result) {
		handleSetPasswordResult(result);
	}

	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialog("", null);
	}

	protected KeyValuePair sendSetPasswordRequest(String... params) {
		KeyValuePair kPayBaseResult;
		try {
			// Callers must pass at least three params, or indexing throws; that exception is
			// caught here and reported as key "9999".
			kPayBaseResult = ApiRequests.setPayPassword(params[0], params[1], params[2]);
		} catch (Exception e) {
			kPayBaseResult = new KeyValuePair();
			if (e instanceof TimeoutException) {
				kPayBaseResult.setKey("408");
			} else {
				kPayBaseResult.setKey("9999");
			}
		}
		return kPayBaseResult;
	}

	protected void handleSetPasswordResult(KeyValuePair result) {
		super.onPostExecute(result);
		try {
			activity.dismissProgressDialog();
			if (result.getKey().equals("000")) {
				ToastUtils.showToast("密码设置成功");
				Intent data = activity.getIntent();
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			} else if (result.getKey().equals("312")) {
				activity.showSimpleDialog(null, result.getValue());
			} else if (result.getKey().equals("313")) {
				activity.showDialog("返回", new SetPayPasswordRetryClickListener(SetPayPasswordTask.this),
						"立即拨打", new CallCustomerServiceClickListener(SetPayPasswordTask.this),
						"支付密保错误超限，请拨打客服电话4000-000-000", null);
			} else if (result.getKey().equals("319")) {
				activity.showSimpleDialog(null, "超出找回密码时间有效期");
			} else {
				AppUtils.handleApiErrorNoCallback(activity, result.getKey(), result.getValue());
			}
		} catch (Exception e) {
			// Exceptions raised while handling, such as from a null key, are reported using the
			// application context rather than the activity itself.
			AppUtils.reportError(activity.getApplicationContext(), e);
			e.printStackTrace();
		}
	}
}
