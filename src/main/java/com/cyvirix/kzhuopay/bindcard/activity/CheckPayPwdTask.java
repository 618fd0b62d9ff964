/*
 * Verifies the old pay password in the background for the modify-password screen and switches that
 * screen's input stage on the result. The worker thread calls the payment manager and turns an
 * exception or null reply into a code 9999 reply. The main thread then dismisses the progress
 * dialog and clears the typed digits. It either moves inputMode to 2 for the new password or keeps
 * it at 1 and shows an error.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayManager;

class CheckPayPwdTask extends AsyncTask<String, Void, BaseMsg>{

    final ModifyPayPasswordActivity activity;

    final String userId;
    final String payPassword;

    CheckPayPwdTask(ModifyPayPasswordActivity activity, String userId, String payPassword) {
        this.activity = activity;
        this.userId = userId;
        this.payPassword = payPassword;
    }
    @Override
    protected BaseMsg doInBackground(String... params) {
        return verifyPayPwd(params);
    }

    @Override
    protected void onPostExecute(BaseMsg result) {
        onVerifyResult(result);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("验证中...", null);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        activity.dismissProgressDialog();
        super.onCancelled();
    }

    /**
     * Never returns null, so onVerifyResult always sees a code; 9999 falls to the generic error
     * branch.
     */
    protected BaseMsg verifyPayPwd(String... params) {
        BaseMsg result = null;
        try {
            result = KPayManager.checkPayPassword(userId, payPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = new BaseMsg();
            result.setCode("9999");
        }
        return result;
    }

    protected void onVerifyResult(BaseMsg result) {
        try{
            activity.dismissProgressDialog();
            if (result == null) {
                return;
            }
            String code = result.getCode();
            // Digits are cleared on every outcome so the next entry starts empty.
            activity.auth_pwd_passwordview.setPassword(null);
            if ("000".equals(code)) {//验证成功
                activity.inputMode = 2;
                activity.auth_pwd_label.setText("请输入新的支付密码");
                // Returns early so the reset to stage 1 below is skipped.
                return;
            } else if("704".equals(code)){
                AppUtils.handleApiErrorNoCallback(activity,code,result.getMsg());
            } else if("701".equals(code)){
                // Code 701 offers a dial button next to a return button instead of going to the
                // generic handler.
                activity.showDialog("返回", null,
                        "拨打电话", new DialServiceListener(this),
                        result.getMsg(), null);
            } else {
                AppUtils.handleApiErrorNoCallback(activity,code,result.getMsg());
            }

            activity.inputMode = 1;
            activity.auth_pwd_label.setText("请输入支付密码，以验证身份");
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }
}
