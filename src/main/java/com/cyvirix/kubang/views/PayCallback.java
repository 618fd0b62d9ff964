package com.cyvirix.kubang.views;

import android.os.Message;

import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.api.TableInfo;

/**
 * 用于支付回调时解析处理
 */
public abstract class PayCallback {
    /**
     * @param msg         消息
     * @param description 由消息携带的解释性文字
     */
    public abstract void onMessage(Message msg, String description);

    public boolean onCheckPayment(PaymentResult results2, TableInfo providerInfo) {
        return false;// not check
    }
}
