/*
 * Relays the chat SDK's send outcome to the send view by posting an error or success task to the
 * view's queue. Work therefore reaches the view on its own thread, not the SDK's callback thread.
 * Progress is discarded.
 */
package com.cyvirix.chat.ui;

import com.easemob.EMCallBack;

class ChatDashangSendCallback implements EMCallBack {
    final ChatDashangViewSend sendView;

    ChatDashangSendCallback(final ChatDashangViewSend chatdashangsend) {
        super();
        this.sendView = chatdashangsend;
    }

    @Override
    public void onError(int code, String message) {
        sendView.post(new ChatDashangSendErrorTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onSuccess() {
        sendView.post(new ChatDashangSendSuccessTask(this));
    }
}
