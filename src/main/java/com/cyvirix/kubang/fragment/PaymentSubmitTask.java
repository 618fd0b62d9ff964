/*
 * Submits a payment on a background thread and acts on the server's code. onPreExecute disables
 * the pay button and shows a loading dialog, and onCancelled or the end of onPaymentResult enables
 * it again. Code "700" means payment continues through the selected channel: the background thread
 * packs that channel's data into a Message, publishProgress moves it to the UI thread, and
 * handleProgress gives it to fragment.dispatchPayMessage. Code "000" ends like a successful order
 * query, and other codes show dialogs.
 */
package com.cyvirix.kubang.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.cyvirix.kubang.activity.ActionType;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.bean.extra.PayEvent;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeoutException;

/**
 * Progress values are Messages, so channel-specific payloads can reach the UI thread while the
 * request is still running.
 */
public class PaymentSubmitTask extends AsyncTask<String, Message, PaymentResult> {
    final ChoosePayMethodFragment fragment;

    public PaymentSubmitTask(ChoosePayMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected PaymentResult doInBackground(String... params) {

        return submitPayment(params);
    }

    @Override
    protected void onPostExecute(PaymentResult result) {
        onPaymentResult(result);
    }

    @Override
    protected void onProgressUpdate(Message... values) {
        handleProgress(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.payButton.setClickable(false);
        fragment.showLoading("支付处理中，请稍等");
    }

    @Override
    protected void onCancelled() {
        fragment.payButton.setClickable(true);
        if (fragment.progressDialog != null)
            fragment.progressDialog.dismiss();
        super.onCancelled();
    }


    /**
     * params must hold at least six values, passed in order to ApiRequests.pay. With fewer, the
     * index exception is caught like any other failure and becomes "9999", while a
     * TimeoutException becomes "408".
     */
    protected PaymentResult submitPayment(String... params) {
        PaymentResult result = new PaymentResult();
        try {
            result = ApiRequests.pay(params[0], params[1], params[2], params[3], params[4], params[5], 0, null, null);
            String code = result.getCode();
            if ("700".equals(code)) {
                // hand the channel-specific payment data to the UI thread
                int channelId = fragment.otherPayView.getSelectedChannel();
                Message message = new Message();
                // message.what carries the channel id so the receiver knows what obj holds.
                // Channels 1, 2 and 4 get the whole result, 5 gets getWeixinModel and 6 gets
                // getChinaBankInfo. Any other channel publishes nothing, so "700" then only
                // re-enables the button.
                message.what = channelId;
                switch (channelId) {
                    case 1:
                    case 2:
                    case 4:
                        message.obj = result;
                        publishProgress(message);
                        break;
                    case 5:
                        message.obj = result.getWeixinModel();
                        publishProgress(message);
                        break;
                    case 6:
                        message.obj = result.getChinaBankInfo();
                        publishProgress(message);
                        break;

                    default:

                        break;
                }


            }
        } catch (Exception e1) {
            result = new PaymentResult();
            if (e1 instanceof TimeoutException) {
                result.setCode("408");
            } else {
                result.setCode("9999");
            }
        }
        return result;
    }

    /**
     * publishProgress is only called with one Message, so only values[0] is read. A failure in
     * dispatch is reported and not rethrown, so the task still reaches onPaymentResult.
     */
    protected void handleProgress(Message... values) {
        try {
            fragment.dispatchPayMessage(values[0]);
        } catch (Exception e) {
            AppUtils.reportError(fragment.getActivity(), e);
            e.printStackTrace();
        }

        super.onProgressUpdate(values);
    }

    protected void onPaymentResult(PaymentResult result) {
        super.onPostExecute(result);
        try {
            // The loading dialog is dismissed before the code is checked, so the result dialogs
            // show on their own.
            if (fragment.progressDialog != null)
                fragment.progressDialog.dismiss();
            String code = result.getCode();
            if ("000".equals(code)) {
                String providerName = fragment.tableInfo.getProviderName();
                String providerId = fragment.tableInfo.getProviderId();
                String tradeId = result.getTradeId();
                String reserveId = result.getReserveId();
                String barCode = result.barCode;
                Intent intent = null;
                switch (fragment.callFrom) {
                    case WEB:

                        PayEvent event = new PayEvent("000", "支付成功", tradeId, providerId, providerName, fragment.tableInfo.tableId, reserveId, barCode, fragment.bonusInfo.getRetailAmount() + "", result.description, result.payTime);
                        EventBus.getDefault().post(event);
                        fragment.getActivity().finish();
                        break;

                    default:
                        intent = PaySuccessActivity.getLanuchIntent(fragment.getActivity(), providerName, tradeId, reserveId, barCode, providerId, fragment.bonusInfo.getRetailAmount() + "", result.description, result.payTime, ActionType.PAY);
                        fragment.getActivity().startActivity(intent);
                        fragment.getActivity().finish();
                        break;
                }

            } else if ("704".equals(code) || "701".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", result.getMsg());

            } else if ("702".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "该消费已经结算，不能重复结算");
            } else if ("705".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "余额不足");
            } else if ("708".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "项目编号错误");
            } else if ("709".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "商户已被暂停使用");
            } else if ("716".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "尚未开通支付账号");
            } else if ("717".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "消费金额格式错误");
            } else if ("700".equals(code)) {
                // continued by the selected payment channel
            } else {
                AppUtils.handleApiErrorNoCallback(fragment.getActivity(), code, result.getMsg());
            }
            // Re-enabled for every code, including "700". If a step above throws, this line is
            // skipped and the button stays unclickable.
            fragment.payButton.setClickable(true);
        } catch (Exception e) {
            // getActivity can be null once the fragment is detached, so reporting is skipped then
            // and the error is only printed.
            if (fragment.getActivity() != null) {
                AppUtils.reportError(fragment.getActivity().getApplicationContext(), e);
            }
            e.printStackTrace();
        }
    }

}
