/*
 * Asks the server for the outcome of a payment made on ChoosePayMethodFragment and sends the user
 * on. It can wait before the first query, and it polls again while the code is "719". Code "000"
 * either posts a PayEvent on EventBus (WEB callers) or opens PaySuccessActivity, then finishes the
 * activity. A final "719" shows a dialog whose PayResultClickListener completes the same routes.
 * Other codes show messages. fragment.tableInfo and fragment.bonusInfo must be set before execute,
 * because every step reads them.
 */
package com.cyvirix.kubang.fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.activity.ActionType;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.bean.extra.PayEvent;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeoutException;

class OrderStatusQueryTask extends AsyncTask<String, Integer, PaymentResult> {
    /**
     * Wait before the first query; -1, or any value of zero or less, means no wait.
     */
    private long delayMillis = -1;
    final ChoosePayMethodFragment fragment;

    /**
     * Used when the query should start at once.
     */
    public OrderStatusQueryTask(ChoosePayMethodFragment fragment) {
        this(fragment, -1);
    }

    public OrderStatusQueryTask(ChoosePayMethodFragment fragment, long delayMillis) {
        this.fragment = fragment;
        this.delayMillis = delayMillis;
    }

    @Override
    protected PaymentResult doInBackground(String... params) {

        return queryOrderStatus(params);
    }

    @Override
    protected void onPostExecute(PaymentResult result) {
        onQueryResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.showLoading("正在查询订单状态");
    }

    @Override
    protected void onCancelled() {
        fragment.dismissProgressDialog();
        super.onCancelled();
    }


    protected PaymentResult queryOrderStatus(String... params) {
        PaymentResult result = null;
        // The sleep runs on the background thread. An interruption only cuts the wait short, and
        // the query still runs.
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {

            // "719" means the order status is not updated yet; poll again a few times
            int maxPollCount = 3;
            // In the worst case there are three queries with two 2000 ms sleeps between them,
            // about 4 s plus any initial delay and request time. The last "719" breaks without
            // sleeping, so result keeps code "719".
            for (int i = 0; i < maxPollCount; i++) {
                // The execute params are ignored; the ids come from the fragment's tableInfo and
                // bonusInfo.
                result = ApiRequests.queryPayResult(fragment.tableInfo.getProviderId(), fragment.bonusInfo.getTableId(), fragment.bonusInfo.getOrderId(), 0, null);
                String code = result.getCode();
                if ("719".equals(code)) {
                    if (i == maxPollCount - 1) {
                        break;
                    } else {
                        Thread.sleep(2000);
                    }
                } else {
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
     * Runs on the UI thread. The loading dialog is dismissed before any branch, so message dialogs
     * never sit under it.
     */
    protected void onQueryResult(PaymentResult result) {
        super.onPostExecute(result);
        fragment.dismissProgressDialog();
        try {

            String code = result.getCode();
            if ("000".equals(code)) {
                String providerName = fragment.tableInfo.getProviderName();
                String providerId = fragment.tableInfo.getProviderId();
                String tradeId = result.getTradeId();
                String reserveId = result.getReserveId();
                String barCode = result.barCode;
                Intent intent = null;
                // WEB callers get the result as an event and their screen is closed. Every other
                // caller goes to PaySuccessActivity and the current activity finishes.
                switch (fragment.callFrom) {
                    case WEB:
                        // The amount is passed as a string built by concatenating
                        // getRetailAmount() with "".
                        PayEvent event = new PayEvent("000", "用户支付成功，且后台已经收到支付成功的回调", tradeId, providerId, providerName, fragment.tableInfo.tableId, reserveId, barCode, fragment.bonusInfo.getRetailAmount() + "", result.description, result.payTime);
                        EventBus.getDefault().post(event);
                        fragment.getActivity().finish();
                        break;

                    default:
                        intent = PaySuccessActivity.getLanuchIntent(fragment.getActivity(), providerName, tradeId, reserveId, barCode, providerId, fragment.bonusInfo.getRetailAmount() + "", result.description, result.payTime, ActionType.PAY);
                        fragment.getActivity().startActivity(intent);
                        fragment.getActivity().finish();
                        break;
                }
            } else if ("701".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "支付密码被锁定");
            } else if ("702".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "该消费已经结算，不能重复结算");
            } else if ("704".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "密码错误");
            } else if ("705".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "余额不足");
            } else if ("709".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "商户已被暂停使用");
            } else if ("717".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "桌子已过期");
            } else if ("718".equals(code)) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "消费金额格式错误");
            } else if ("719".equals(code)) {
                // Only reached after all polls returned "719". The listener gets this task and the
                // result, so it can build the same event or intent when the user confirms.
                fragment.showMessageDialog(fragment.getActivity(), "系统繁忙订单状态更新失败，请稍后到足迹中查看订单状态", new PayResultClickListener(this, result));
            } else if (result.getCode().equals("408")) {
                fragment.showTitleMessageDialog(fragment.getActivity(), "", "连接超时，请重试");
            } else {
                // Any code not listed above, including "9999" from a failed request, goes to the
                // shared API error handler.
                AppUtils.handleApiErrorNoCallback(fragment.getActivity(), code, result.getMsg());
            }
        } catch (Exception e) {
            AppUtils.reportError(fragment.getActivity().getApplicationContext(), e);
            e.printStackTrace();
        }
    }
}
