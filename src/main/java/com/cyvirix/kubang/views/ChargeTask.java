/*
 * Places a top-up order in the background and then starts the chosen payment flow on the charge
 * dialog. onPreExecute shows a progress dialog, and submitCharge reads the amount field and calls
 * the order API. handlePayResult stores the order id, hides the progress and routes a successful
 * reply by payType. Any exception in the background step becomes a ChargeResponse that carries a
 * status code, so the UI step always receives an object.
 */
package com.cyvirix.kubang.views;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ChargeResponse;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.concurrent.TimeoutException;

class ChargeTask extends
        AsyncTask<String, String, ChargeResponse> {
    final ChargeDialog dialog;
    private String remark;
    private int payType;

    @Override
    protected ChargeResponse doInBackground(String... params) {
        return submitCharge(params);
    }

    @Override
    protected void onPostExecute(ChargeResponse result) {
        handlePayResult(result);
    }

    public ChargeTask(ChargeDialog dialog, String remark, int payType) {
        this.dialog = dialog;
        this.remark = remark;
        this.payType = payType;
    }

    protected ChargeResponse submitCharge(String... params) {

        ChargeResponse result;
        try {

            // An empty or non-numeric amount throws here and ends up as code 9999 below.
            double amount = Double.valueOf(dialog.chargeAmt.getText().toString());

            result = ApiRequests.placeOrder(AppPrefs.loadUser().getUserId(), amount, remark);

        } catch (Exception e) {
            result = new ChargeResponse();
            // A timeout maps to code 408, and any other exception maps to 9999.
            if (e instanceof TimeoutException) {

                result.setCode("408");

            } else {
                result.setCode("9999");
            }
        }
        return result;
    }

    protected void handlePayResult(ChargeResponse result) {
        super.onPostExecute(result);
        try {
            dialog.orderId = result.getOrderId();
            dialog.dismissProgressDialog();
            if (result.isSuccess()) {
                // payType is compared with the dialog's type fields. A value that matches none of
                // them starts no payment, even after a successful order.
                if (payType == dialog.type_uppay) {
                    dialog.payByUPPay(result.getOutTradeNo());
                } else if (payType == dialog.type_alipay) {
                    dialog.payByAlipay(result.getAliModel(), result.getOrderId(), result.getTotalPay());
                } else if (payType == dialog.type_weixinpay) {
                    dialog.payByWeixinClient(result.getWeixinModel());
                }

            } else {
                AppUtils.handleApiErrorNoCallback(dialog, result.getCode(), result.getErrorInfo());
            }
        } catch (Exception e) {
            AppUtils.reportError(dialog, e);
            e.printStackTrace();
        }

    }

    @Override
    protected void onPreExecute() {
        dialog.showProgressDialog("加载中...");
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        dialog.dismissProgressDialog();
        super.onCancelled();
    }

}
