/*
 * Relays payment result broadcasts to ChoosePayActivity. A broadcast with the wxpay action goes to
 * onActivityResult as request 12 with RESULT_OK. A KPayManager result is posted to the activity's
 * handler as message 20, carrying the pay_result extra.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cyvirix.kzhuopay.KPayManager;

/**
 * 支付结果广播接收器
 *
 */
class PayResultReceiver extends BroadcastReceiver{

    final ChoosePayActivity activity;

    PayResultReceiver(ChoosePayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        if(null != data){
            String action = data.getAction();
            if("com.cyvirix.kubang.result.wxpay".equals(action)){
                // Only broadcasts whose from extra is WXPayEntryActivity are forwarded; others
                // with this action are dropped.
                if("WXPayEntryActivity".equals(data.getStringExtra("from"))){
                    activity.onActivityResult(12, Activity.RESULT_OK, data);
                }
            }else if(KPayManager.resultAction.equals(action)){
                Message msg = new Message();
                msg.what = 20;
                msg.obj = data.getStringExtra("pay_result");
                activity.mHandler.sendMessage(msg);
            }
        }
    }
}
