/*
 * Submits a payment with six caller-supplied strings and handles the server's answer on the UI
 * thread. submitPayment passes args[0] through args[5] to ApiRequests.pay and maps exceptions to
 * code 408 for a timeout or 9999 for anything else. handlePaymentResult closes the progress dialog
 * and, on code 000, opens PaySuccessActivity with the provider from the constructor's TableInfo.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.concurrent.TimeoutException;

class PaySubmitTask extends
        AsyncTask<String, Integer, PaymentResult> {

    final ChoosePayActivity activity ;


    TableInfo providerInfo;
    BonusInfo bonusInfo;

    @Override
    protected PaymentResult doInBackground(String... arg0) {
        return submitPayment(arg0);
    }

    @Override
    protected void onPostExecute(PaymentResult result) {
        handlePaymentResult(result);
    }

    public PaySubmitTask(ChoosePayActivity activity,TableInfo info,BonusInfo bonusInfo){
        this.activity = activity;
        this.bonusInfo = bonusInfo;
        providerInfo = info;
    }


    protected PaymentResult submitPayment(String... args) {
        PaymentResult result;
        try {
            // Fewer than six arguments throw ArrayIndexOutOfBoundsException, which the catch block
            // turns into code 9999.
            result = ApiRequests.pay(args[0], args[1], args[2], args[3], args[4], args[5],
                    0, null, null);
        } catch (final Exception e) {
            result = new PaymentResult();
            if (e instanceof TimeoutException) {
                result.setCode("408");
            } else {
                result.setCode("9999");
            }
            e.printStackTrace();
        }
        return result;
    }

    protected void handlePaymentResult(PaymentResult result) {
        super.onPostExecute(result);
        try {
            activity.dismissProgressDialog();
            String aCode = result.getCode();
            if ("000".equals(aCode)) {
                String aTradeId = result.getTradeId();
                String aReserveId = result.getReserveId();
                String aBarCode = result.barCode;
                // The retail amount is parsed by the activity's getIngegerValue and floored at 0,
                // so for example -300 is shown as 0.
                int iRealPayAmt = activity.getIngegerValue(result.getRetailAmt());
                if (iRealPayAmt < 0)
                    iRealPayAmt = 0;
                Intent i = PaySuccessActivity.getLanuchIntent(activity, providerInfo.providerName, aTradeId, aReserveId, aBarCode,
                        providerInfo.providerId, iRealPayAmt + "", result.description,result.payTime,ActionType.PAY);
                activity.startActivity(i);
                activity.finish();

            } else if ("719".equals(aCode)) {
                // Code 719 shows a simple dialog, and dismissing it runs PayDismissListener with
                // this task and the result.
                activity.showSimpleDialog("", "系统繁忙订单状态更新失败，请稍后到足迹中查看订单状态");
                activity.mCommonDialog
                        .setOnDismissListener(new PayDismissListener(this,result));
            } else {
                AppUtils.handleApiErrorNoCallback(activity, aCode, result.getMsg());
            }

        } catch (Exception e) {
            // Unexpected errors, such as a null providerInfo, are reported through
            // AppUtils.reportError as well as printed.
            AppUtils.reportError(activity.getApplicationContext(), e);
            e.printStackTrace();
        }

    }

}
