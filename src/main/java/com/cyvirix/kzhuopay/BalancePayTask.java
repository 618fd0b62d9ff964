/*
 * Pays an order from the account balance on a background thread. onPreExecute shows a progress
 * dialog. doInBackground builds the payment detail from KPayActivity's stillPayAmt and the hashed
 * password, then calls ApiRequests.pay with the retail amount, provider, table and order id.
 * onPostExecute clears the password field and routes the outcome by result code.
 */
package com.cyvirix.kzhuopay;

import android.os.AsyncTask;
import android.widget.Toast;

import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

class BalancePayTask extends AsyncTask{

    final KPayActivity activity;
    final String password;
    
    BalancePayTask(KPayActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return requestPayment((String[])params);
    }
    
    @Override
    protected void onPostExecute(Object result){
        handlePayResult((PaymentResult)result);
    }
    
    protected PaymentResult requestPayment(String... params) {
        // Format is "0|amount||password"; for stillPayAmt 1500 and hash "ab12" it gives
        // "0|1500||ab12". The password is the md5WithSecret value from onInputFinish.
        String detailPayInfo = "0|" + activity.stillPayAmt + "||" + password;
        int retailPrice = activity.getIntent().getIntExtra("retailAmt", 0);
        String providerId = activity.getIntent().getStringExtra("providerId");
        String tableId = activity.getIntent().getStringExtra("tableId");
        PaymentResult ret = null;
        // Any exception from the request is only logged, so ret stays null and the user sees the
        // unknown-result toast.
        try {
            ret = ApiRequests.pay("" + retailPrice, detailPayInfo, providerId, tableId, activity.kzOrderId, "0", 0, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog("", null);
    }

    /**
     * The progress dialog and the entered password are cleared before branching, so every outcome
     * leaves an empty field for another try.
     */
    protected void handlePayResult(PaymentResult result) {
        try {
            activity.dismissProgressDialog();
            activity.passwordV.clearPassword();
            if (result == null) {
                Toast.makeText(activity, "支付结果未知，请稍后重试", Toast.LENGTH_SHORT).show();
            } else if ("000".equals(result.getCode())) {
                KPayManager.sendPayResultBroadcast(activity, 0);
                activity.finish();
            } else if ("701".equals(result.getCode())) {
                activity.showLockMsg(result.getMsg());
            } else {
                AppUtils.handleApiErrorNoCallback(activity, result.getCode(), result.getMsg());
            } 
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }
}
