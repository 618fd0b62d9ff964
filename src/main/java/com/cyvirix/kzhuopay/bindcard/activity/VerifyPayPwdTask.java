/*
 * Checks the entered pay password with the server in the background, behind a progress dialog, and
 * routes by the result code. On "000" it opens the first add-card step, for paying or for binding
 * only depending on funType, and finishes this screen. Codes 704 and 701 clear the typed password;
 * 701 also shows a dialog offering a call, handled by DialServiceClickListener, while other codes
 * go to the shared error handler.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayManager;

class VerifyPayPwdTask extends AsyncTask {

    final String userMobile;
    final String payPassword;
    final AuthPayPwdActivity activity;

    VerifyPayPwdTask(AuthPayPwdActivity activity, String userMobile, String payPassword) {
        this.activity = activity;
        this.userMobile = userMobile;
        this.payPassword = payPassword;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.verifyPayPassword((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleVerifyResult((BaseMsg) result);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("验证中...", activity);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        activity.dismissProgressDialog();
        super.onCancelled();
    }

    /**
     * The mobile number and password come from the fields set in the constructor; the params array
     * is ignored.
     */
    protected BaseMsg verifyPayPassword(String... params) {
        BaseMsg msg = null;
        try {
            msg = KPayManager.checkPayPassword(userMobile, payPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A caught exception or a null reply becomes code 9999, which reaches the generic error
        // branch.
        if (msg == null) {
            msg = new BaseMsg();
            msg.setCode("9999");
        }
        return msg;
    }

    protected void handleVerifyResult(final BaseMsg msg) {
        try {
            activity.dismissProgressDialog();
            if (msg == null) {
                return;
            }
            String code = msg.getCode();
            if ("000".equals(code)) {
                Intent intent = null;
                // For BINDPAY the pay amount and the kzOrderId and combinePayBundle extras of this
                // screen's intent are forwarded, so the pay flow keeps its order and combine-pay
                // details.
                if (activity.funType == FunType.BINDPAY) {
                    intent = AddCardStepOneActivity.getLaunchIntentForPay(activity, activity.payAmount, activity.getIntent().getStringExtra("kzOrderId"),
                            activity.getIntent().getBundleExtra("combinePayBundle"));
                } else {
                    intent = AddCardStepOneActivity.getLaunchIntentForBind(activity);
                }
                activity.startActivity(intent);
                // Finishing removes the password screen, so going back from the add-card step does
                // not return to it.
                activity.finish();
            } else if ("704".equals(code)) {
                // Clearing the view empties the typed digits so the user starts the password again
                // from nothing.
                activity.auth_pwd_passwordview.setPassword(null);
                AppUtils.handleApiErrorNoCallback(activity, code, msg.getMsg());
            } else if ("701".equals(code)) {
                activity.auth_pwd_passwordview.setPassword(null);
                activity.showDialog("返回", null, "拨打电话", new DialServiceClickListener(this), msg.getMsg(), null);
            } else {
                AppUtils.handleApiErrorNoCallback(activity, code, msg.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(msg);
    }
}
