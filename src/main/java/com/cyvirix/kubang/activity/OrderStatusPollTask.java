/*
 * Polls the server for the outcome of the current order and then routes the user on the UI thread.
 * onPreExecute shows a progress dialog, and queryOrderStatus optionally sleeps and then queries up
 * to three times while the code is 719. handleOrderStatus closes the dialog and either reports
 * success, shows a dialog whose button runs ReturnToOrderListener, or passes other codes to the
 * shared error handler. The ids come from the activity's mTableInfo and bonusInfo, which must be
 * set before execute.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.bean.Event;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeoutException;

/**
 * 查询支付结果的轮询任务
 */
class OrderStatusPollTask extends AsyncTask<String, Integer, PaymentResult> {

    final ChoosePayActivity activity;
    /**
     * Milliseconds to wait before the first query; zero or a negative value, as the one-argument
     * constructor passes, means no wait.
     */
    private long delayMillis;

    @Override
    protected PaymentResult doInBackground(String... arg0) {
        return queryOrderStatus(arg0);
    }

    @Override
    protected void onPostExecute(PaymentResult result) {
        handleOrderStatus(result);
    }

    public OrderStatusPollTask(ChoosePayActivity activity){
        this(activity,-1);
    }
    public OrderStatusPollTask(ChoosePayActivity activity, long delayMillis){
        this.activity = activity;
        this.delayMillis = delayMillis;
    }

    protected PaymentResult queryOrderStatus(String... args) {
        if (delayMillis > 0 ){
            try {
                // 查询前的可选延迟
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        PaymentResult paymentResult = null;
        // 状态码719时最多重试3次
        for (int i = 0; i < 3; i++) {
            try {
                paymentResult = ApiRequests.queryPayResult(activity.mTableInfo.getProviderId(), activity.bonusInfo.getTableId(),
                        activity.bonusInfo.getOrderId(), 0, null);
                if ("719".equals(paymentResult.getCode())) {
                    if (i != 2) {
                        Thread.sleep(2000);
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                // A TimeoutException becomes code 408 and any other failure becomes 9999, with no
                // further retries.
                paymentResult = new PaymentResult();
                if (e instanceof TimeoutException) {
                    paymentResult.setCode("408");
                } else {
                    paymentResult.setCode("9999");
                }
                break;
            }
        }
        return paymentResult;
    }

    protected void handleOrderStatus(PaymentResult result) {
        super.onPostExecute(result);
        activity.dismissProgressDialog();
        try {
            String aCode = result.getCode();
            if ("000".equals(aCode)) {
                String aProviderName = activity.mTableInfo.getProviderName();
                String aProviderId = activity.mTableInfo.getProviderId();
                String aTradeId = result.getTradeId();
                String aReserveId = result.getReserveId();
                String aBarCode = result.barCode;
                Intent intent = null;
                // A WEB caller gets a PayEvent on the EventBus; any other caller opens
                // PaySuccessActivity. Both paths then finish the activity.
                switch (activity.callFrom) {
                    case WEB: {
                        Event.PayEvent event = new Event.PayEvent("000", "用户支付成功，且后台已经收到支付成功的回调", aTradeId, aProviderId,
                                aProviderName,  activity.mTableInfo.tableId, aReserveId,
                                aBarCode, activity.bonusInfo.getRetailAmount() + "", result.description,result.payTime);
                        EventBus.getDefault().post(event);
                        activity.finish();
                    }
                    break;
                    default: {
                        intent = PaySuccessActivity.getLanuchIntent(activity, aProviderName, aTradeId, aReserveId, aBarCode,
                                aProviderId, activity.bonusInfo.getRetailAmount() + "", result.description,result.payTime,ActionType.PAY);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;
                }

            } else if ("719".equals(aCode)) {
                // A 719 that remains after the retries leaves the user a dialog, whose button
                // hands this last result to ReturnToOrderListener.
                activity.showDialog("确定", new ReturnToOrderListener(this, result), null, null, "系统繁忙订单状态更新失败，请稍后到足迹中查看订单状态", null);
            } else {
                AppUtils.handleApiErrorNoCallback(activity, aCode, result.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling also closes the progress dialog opened in onPreExecute.
     */
    @Override
    protected void onCancelled() {
        activity.dismissProgressDialog();
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog("正在查询订单状态", null);
    }
}
