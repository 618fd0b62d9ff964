/*
 * Submits a password payment off the main thread and acts on the result code. onPreExecute locks
 * the dialog's confirm button and shows progress. runPayRequest calls ApiRequests.pay with the
 * constructor's values. On code 700 it passes a Message to the dialog's callback through
 * onProgressUpdate. handlePayResult then opens the success screen on "000", shows a message,
 * dismisses the dialog, or hands the code to AppUtils. The confirm button is unlocked again
 * afterwards, or in onCancelled if the task is cancelled.
 */
package com.cyvirix.kubang.views;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.ActionType;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.concurrent.TimeoutException;

class PasswordPayTask extends AsyncTask<String, Message, PaymentResult> {

    private int payType;

    private String tradeId;

    private String barCode;

    private String token;

    private String tradeType;
    private String reserveId;

    private String payChannel;

    private String extraInfo;

    /**
     * Shared with the dialog: the task reads its callback, payMode, providerInfo, orderInfo and
     * hostContext, and drives its confirmButton and progressDialog.
     */
    final PasswordDialog dialog;

    public PasswordPayTask(PasswordDialog passwordDialog, String tradeType,
                     String tradeId, String payChannel, String token, String reserveId,
                     String barcode, int payType, String extraInfo) {
        this.dialog = passwordDialog;

        this.tradeType = tradeType;
        this.tradeId = tradeId;
        this.payChannel = payChannel;
        this.token = token;
        this.reserveId = reserveId;
        this.barCode = barcode;
        this.payType = payType;

        this.extraInfo = extraInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Locking the button while the request runs stops a second submission from repeated taps.
        dialog.confirmButton.setClickable(false);
        dialog.confirmButton
                .setImageResource(R.drawable.passwordpage_waitbtn);
        dialog.showProgressDialog("支付处理中，请稍等");

    }

    @Override
    protected void onCancelled() {
        // A cancelled task never reaches handlePayResult, so the button and progress dialog are
        // restored here.
        dialog.confirmButton.setClickable(true);
        dialog.confirmButton
                .setImageResource(R.drawable.defalutpage_nextbtn);
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        super.onCancelled();
    }

    @Override
    protected PaymentResult doInBackground(String... params) {
        return runPayRequest(params);
    }

    @Override
    protected void onProgressUpdate(Message... values) {

        try {
            if (dialog.callback != null) {
                // Runs on the main thread with the one Message published by runPayRequest;
                // exceptions thrown by the callback are caught so the task continues.
                dialog.callback.onMessage(values[0], dialog.encryptedPassword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onProgressUpdate(values);
    }

    protected void handlePayResult(PaymentResult modelPayResult) {
        // AsyncTask's own onPostExecute is called here because this method stands in for it.
        super.onPostExecute(modelPayResult);
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        try {
            // "000".equals(...) style comparisons make a null code match none of them, so it
            // reaches the final else branch.
            String status = modelPayResult.getCode();
            if ("000".equals(status)) {
                if (dialog.callback != null) {
                    // When the callback reports it handled the payment, the dialog closes and the
                    // success screen is skipped. The early return also skips unlocking the confirm
                    // button.
                    boolean isHandle = dialog.callback.onCheckPayment(modelPayResult, dialog.providerInfo);
                    if (isHandle) {
                        dialog.dismiss();
                        return;
                    }
                }
                String providerName = dialog.providerInfo.getProviderName();
                String providerId = dialog.providerInfo.getProviderId();
                String tradeId = modelPayResult.getTradeId();
                String reserveId = modelPayResult.getReserveId();
                String barCode = modelPayResult.barCode;
                // The retail amount becomes a string by concatenation with "".
                String payAmount = dialog.orderInfo.getRetailAmount() + "";
                String payResultDesc = modelPayResult.description;
                String payTime = modelPayResult.payTime;
                Intent intent = PaySuccessActivity.getLanuchIntent(
                        dialog.getContext(), providerName, tradeId, reserveId,barCode,
                        providerId, payAmount, payResultDesc, payTime, ActionType.PAY);

                dialog.getContext().startActivity(intent);
                dialog.dismiss();
                // Finishes the hosting screen only when hostContext is an Activity, leaving the
                // success screen on top.
                if (dialog.hostContext instanceof Activity) {
                    ((Activity) dialog.hostContext).finish();
                }
            } else if ("704".equals(status) || "701".equals(status)
                    || "305".equals(status)) {

                // These three codes show the server's own message text.
                dialog.showMessage(modelPayResult.getMsg());

            } else if ("700".equals(status)) {
                // For 700 the follow-up was already delivered during the request through
                // onProgressUpdate, so the dialog just closes.
                dialog.dismiss();
            } else if ("702".equals(status)){

                // From here on, individual codes show fixed local texts instead of the server
                // message.
                dialog.showMessage("该消费已经结算，不能重复结算");

            }  else if ("705".equals(status)) {
                dialog.showMessage("余额不足");
            } else if ("708".equals(status)) {
                dialog.showMessage("项目编号错误");
            } else if ("709".equals(status)) {
                dialog.showMessage("商户已被暂停使用");
            } else if ("716".equals(status)) {
                dialog.showMessage("尚未开通支付账号");
            } else if ("717".equals(status)) {
                dialog.showMessage("桌子已过期");
            } else if ("717".equals(status)) {
                dialog.showMessage("消费金额格式错误");
            } else {
                // Any other code, including 408 and 9999 set by runPayRequest, goes to the generic
                // API error handler with the host context.
                AppUtils.handleApiErrorNoCallback(dialog.hostContext,
                        status, modelPayResult.getMsg());
            }
        } catch (Exception e) {
            // After an exception is reported, control still reaches the lines below that unlock
            // the button.
            AppUtils.reportError(dialog.getContext()
                            .getApplicationContext(), e
            );
            e.printStackTrace();
        }
        dialog.confirmButton.setClickable(true);
        dialog.confirmButton
                .setImageResource(R.drawable.defalutpage_nextbtn);
    }

    protected PaymentResult runPayRequest(String... params) {
        // Default result, replaced by the API's answer when the call returns.
        PaymentResult pay = new PaymentResult();
        try {
            pay = ApiRequests.pay(tradeType, tradeId, payChannel, token,
                    reserveId,barCode, payType, extraInfo, null);
            // code 700: the payment continues in the channel chosen by the pay mode
            if ("700".equals(pay.getCode())) {
                // payMode decides the payload. Modes 1, 2 and 4 publish the whole result, mode 5
                // publishes only getWeixinModel(), and mode 3 or any other value publishes
                // nothing. For example, payMode 5 gives a Message with what 5 and obj set to the
                // model.
                int menu = dialog.payMode;
                Message msg = new Message();
                msg.what = menu;
                switch (menu) {
                    case 1:
                    case 2:
                        msg.obj = pay;
                        publishProgress(msg);
                        break;
                    case 3:
                        break;
                    case 4:
                        msg.obj = pay;
                        publishProgress(msg);
                        break;
                    case 5:
                        msg.obj = pay.getWeixinModel();
                        publishProgress(msg);
                        break;
                }
            }
        } catch (Exception e) {
            // A failed call becomes a fresh result coded 408 for a TimeoutException and 9999
            // otherwise, so handlePayResult always has a code to check.
            pay = new PaymentResult();
            if (e instanceof TimeoutException) {
                pay.setCode("408");
            } else {
                pay.setCode("9999");
            }
        }
        return pay;
    }

    @Override
    protected void onPostExecute(PaymentResult pay) {
        handlePayResult(pay);
    }
}
