/*
 * Submits the chosen protection question and its answer for a user in the background, with a
 * progress dialog shown while it runs. The user id, question id and answer are fixed at
 * construction. submitProtectPwd ignores its params and never returns null: a timeout becomes 408
 * and any other exception 9999. handleSubmitResult then finishes the activity on 000 or passes
 * other codes to AppUtils.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.BaseResponse;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.concurrent.TimeoutException;

class SubmitProtectPwdTask extends AsyncTask {
	
	final SetPwdProtectActivity activity;
	private String answer;
	private String questionId;
	private String userId;
	
	public SubmitProtectPwdTask(SetPwdProtectActivity activity, String questionId, String answer, String userId) {
		this.activity = activity;
		this.questionId = questionId;
		this.answer = answer;
		this.userId = userId;
	}

	protected BaseResponse submitProtectPwd(String... p) {
		BaseResponse baseResponse = null;
		try {
			baseResponse = ApiRequests.setProtectQuestion(userId, questionId, answer);
		} catch (Exception e) {
			baseResponse = new BaseResponse();
			if (e instanceof TimeoutException) {
				baseResponse.setCode("408");
			} else {
				baseResponse.setCode("9999");
			}
		}
		return baseResponse;
	}
	
	/**
	 * A cancelled task skips onPostExecute, so the progress dialog is dismissed here instead.
	 */
	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialog("正在提交，请稍等...", null);
	}
	
	
	/**
	 * The dialog is dismissed first, so it closes on every result, including the error paths.
	 */
	protected void handleSubmitResult(BaseResponse baseResponse){
		super.onPostExecute(baseResponse);
		try{
			activity.dismissProgressDialog();
			// A null code throws here; the catch reports the error and the activity stays open.
			if (baseResponse.getCode().equals("000")) {
				Intent intent = new Intent();
				intent.putExtra("callback_hava_set", true);
				// The "callback_hava_set" extra and the saved local flag are both set before
				// finish().
				activity.setResult(Activity.RESULT_OK, intent);
				AppPrefs.setConsumePwdProtect(activity, true);
				ToastUtils.showSuccessToast("密保设置成功");
				activity.finish();
			} else {
				AppUtils.handleApiErrorNoCallback(activity, baseResponse.getCode(), baseResponse.getMsg());
			}
		} catch (Exception e) {
			AppUtils.reportError(KzhuoApplication.getInstance(), e);
			e.printStackTrace();
		}
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return submitProtectPwd(); // the params arrive as Object[], which no cast makes a String[]
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSubmitResult((BaseResponse)result);
	}
}
