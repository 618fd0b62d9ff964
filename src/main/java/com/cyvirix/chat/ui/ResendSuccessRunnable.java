/*
 * Runnable run after a successful image resend: it refreshes the owning row's status and shows a
 * toast saying the resend succeeded.
 */
package com.cyvirix.chat.ui;

import com.cyvirix.kubang.utils.ToastUtils;

class ResendSuccessRunnable implements Runnable {
    final ChatImageSendCallback callback;

    ResendSuccessRunnable(ChatImageSendCallback chatimagesendcallback) {
        callback = chatimagesendcallback;
    }

    @Override
    public void run() {
        callback.owner.refreshStatus();
        ToastUtils.show("重新发送成功");
    }
}
