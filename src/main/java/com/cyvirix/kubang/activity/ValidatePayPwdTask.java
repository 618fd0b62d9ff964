/*
 * Checks the pay password with KPayManager in the background. On the UI thread it then either
 * reveals the protection-question form or reports the error. validatePayPwd never returns null: an
 * exception or a null reply becomes a BaseMsg with code 9999.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayManager;

class ValidatePayPwdTask extends AsyncTask {

	final SetPwdProtectActivity activity;
	final String payPwd;
	final String payUserId;
	
	ValidatePayPwdTask(SetPwdProtectActivity a1, String s, String s1) {
		activity = a1;
		payPwd = s;
		payUserId = s1;
	}

	protected BaseMsg validatePayPwd(String... p) {
		BaseMsg base_msg = null;
		try{
			base_msg = KPayManager.checkPayPassword(payPwd, payUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(base_msg == null){
			base_msg = new BaseMsg();
			base_msg.setCode("9999");
		} 
		return base_msg;
	}
	
	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("验证中...",null);
		super.onPreExecute();
	}

	/**
	 * Cancellation skips onPostExecute, so the dialog is closed here.
	 */
	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
		super.onCancelled();
	}

	protected void handleValidateResult(BaseMsg base_msg){
		try{
			activity.dismissProgressDialog();
			String code = base_msg.getCode();
			// The entered password is cleared for every result, so a retry starts empty.
			activity.auth_pwd_passwordview.setPassword(null);
			// 000 hides the validation panel and shows the question panel. 701 opens a dialog
			// whose dial button uses PayPwdCallServiceClickListener. 704 and every other code go
			// to AppUtils.
			if("000".equals(code)){
				activity.v_validate_pay_pwd.setVisibility(View.GONE);
				activity.v_set_protect_question.setVisibility(View.VISIBLE);
			} else if ("704".equals(code)) {
				AppUtils.handleApiErrorNoCallback(activity, code, base_msg.getMsg());
			} else if ("701".equals(code)) {
				activity.showDialog("返回", null, "拨打电话",new PayPwdCallServiceClickListener(this), base_msg.getMsg(), null);
			} else {
				AppUtils.handleApiErrorNoCallback(activity, code, base_msg.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(base_msg);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return validatePayPwd((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleValidateResult((BaseMsg)result);
	}
}
