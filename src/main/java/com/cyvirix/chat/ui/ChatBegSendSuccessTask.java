/*
 * Posted by the send callback after a successful send; it refreshes the send view's status and
 * then shows a short toast confirming the resend.
 */
package com.cyvirix.chat.ui;

import android.widget.Toast;

class ChatBegSendSuccessTask implements Runnable {
    final ChatBegSendCallback callback;

    ChatBegSendSuccessTask(ChatBegSendCallback sendcallback) {
        super();
        this.callback = sendcallback;
    }

    @Override
    public void run() {
    	this.callback.sendView.updateSendStatus();
    	// Shown only after the status update.
    	Toast.makeText( this.callback.sendView.getContext(), "重新发送成功", Toast.LENGTH_SHORT).show();
    }
}
