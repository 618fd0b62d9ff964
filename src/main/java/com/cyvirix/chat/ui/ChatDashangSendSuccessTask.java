/*
 * Posted after a successful send; it refreshes the send view's status icon first, then shows a
 * short toast confirming the resend.
 */
package com.cyvirix.chat.ui;

import android.widget.Toast;

class ChatDashangSendSuccessTask implements Runnable {
    final ChatDashangSendCallback callback;

    ChatDashangSendSuccessTask(final ChatDashangSendCallback chatdashangsendcallback) {
        super();
        this.callback = chatdashangsendcallback;
    }
    @Override
    public void run() {
    	this.callback.sendView.updateStatusIcon();
    	Toast.makeText( this.callback.sendView.getContext(), "重新发送成功", Toast.LENGTH_SHORT).show();
    }
}
