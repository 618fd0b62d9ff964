/*
 * Runs a payment request off the main thread for ChoosePayActivity. onPreExecute shows a progress
 * dialog, and doInBackground calls ApiRequests.pay with the fields passed to the constructor. A
 * "700" (in progress) answer is forwarded through publishProgress to the activity's handleOtherpay
 * on the UI thread, keyed by the activity's payMethod. onPostExecute closes the dialog, then
 * either reports success (an EventBus PayEvent for WEB callers, otherwise PaySuccessActivity) and
 * finishes the activity, or hands the error code on.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.bean.extra.PayEvent;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.concurrent.TimeoutException;

import de.greenrobot.event.EventBus;

public class PayProcessTask extends AsyncTask<String,Message,PaymentResult> {
    final ChoosePayActivity activity;
    private String merchantId;
    private String orderId;
    private String payerId;
    private String channelCode;
    private String notifyUrl;
    private String extraData;
    private String signature;

    public PayProcessTask(ChoosePayActivity activity, String merchantId, String orderId, String payerId, String channelCode, String notifyUrl, String extraData, String signature) {
        this.activity = activity;
        this.merchantId = merchantId;
        this.orderId = orderId;
        this.payerId = payerId;
        this.channelCode = channelCode;
        this.notifyUrl = notifyUrl;
        this.extraData = extraData;
        this.signature = signature;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog("支付处理中，请稍等",null);
    }

    @Override
    protected void onCancelled() {
        activity.dismissProgressDialog();
        super.onCancelled();
    }

    @Override
    protected PaymentResult doInBackground(String... params) {
       PaymentResult paymentResult=new PaymentResult();
        try {

            // The request itself always sends payMethod 0; the activity's chosen payMethod is read
            // only after a "700" reply, to route the follow-up.
            int payMethod=0;

            paymentResult =ApiRequests.pay(merchantId,orderId,payerId,channelCode,notifyUrl,extraData,payMethod,null, signature);

            if ("700".equals(paymentResult.getCode())){
                payMethod=activity.payMethod;
                // Message.what carries the pay method. Methods 1, 2 and 4 attach the whole
                // PaymentResult, 5 attaches only the Weixin model, and 0 and 7 send no object. Any
                // other value publishes nothing.
                Message msg=new Message();
                msg.what=payMethod;
               switch (payMethod){
                   case 1:
                   case 2:
                       msg.obj=paymentResult;
                       publishProgress(msg);
                       break;
                   case 0:
                   case 7:
                       publishProgress(msg);
                       break;
                   case 4:
                       msg.obj=paymentResult;
                       publishProgress(msg);
                       break;
                   case 5://微信
                       msg.obj=paymentResult.getWeixinModel();
                       publishProgress(msg);
                       break;
                   default:
                    break;
               }
            }
        }
        catch (Exception e) {
            // Any exception discards the partial result. A TimeoutException becomes code "408" and
            // anything else "9999"; both fall into the error branch of onPostExecute.
            paymentResult=new PaymentResult();
            if (e instanceof TimeoutException){
                paymentResult.setCode("408");
            }else {
                paymentResult.setCode("9999");
            }
        }
        return paymentResult;
    }

    @Override
    protected void onProgressUpdate(Message... values) {
       try{
           // publishProgress delivers this on the UI thread, so handleOtherpay can touch views.
           // Its exceptions are caught so they do not end the task's callbacks.
           activity.handleOtherpay(values[0]);
       }catch (Exception e){
           e.printStackTrace();
       }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(final PaymentResult paymentResult) {
        super.onPostExecute(paymentResult);
        try {
            activity.dismissProgressDialog();
            String code=paymentResult.getCode();
            if ("000".equals(code)){
                //交易成功
                String providerName=activity.mTableInfo.getProviderName();
                String providerId=activity.mTableInfo.getProviderId();
                String tradeId =paymentResult.getTradeId();
                String reserveId=paymentResult.getReserveId();
                String barCode= paymentResult.barCode;
                // WEB callers get the result as a PayEvent posted on the default EventBus. All
                // other callers open PaySuccessActivity with ActionType.PAY. Both paths finish
                // this activity.
                switch (activity.callFrom){
                    case WEB:
                        // The retail amount is turned into a string by concatenating it with "",
                        // for example 12.5 becomes "12.5".
                        PayEvent payEvent=new PayEvent("000","支付成功",tradeId,providerId,providerName,activity.mTableInfo.tableId,reserveId,barCode,""+activity.bonusInfo.getRetailAmount(),paymentResult.description,paymentResult.payTime);
                        EventBus.getDefault().post(payEvent);
                        activity.finish();
                        break;
                    default:
                        Intent intent= PaySuccessActivity.getLanuchIntent(activity,providerName,tradeId,reserveId,barCode,providerId,""+activity.bonusInfo.getRetailAmount(),paymentResult.description,paymentResult.payTime,ActionType.PAY);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                }
            }else if ("700".equals(code)){
               //交易处理中
            }else{
                AppUtils.handleApiErrorNoCallback(activity, code, paymentResult.getMsg());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
