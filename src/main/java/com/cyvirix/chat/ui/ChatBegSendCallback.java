/*
 * Takes the chat SDK's send result on whatever thread calls back and posts an error or success
 * task to the send view's queue, so the view is changed on its own thread. Progress reports are
 * ignored.
 */
package com.cyvirix.chat.ui;

import com.easemob.EMCallBack;

class ChatBegSendCallback implements EMCallBack {
    final ChatBegViewSend sendView;

    ChatBegSendCallback(ChatBegViewSend sendbeg) {
        super();
        this.sendView = sendbeg;
    }

    @Override
    public void onError(int code, String message) {
        sendView.post(new ChatBegSendErrorTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onSuccess() {
        sendView.post(new ChatBegSendSuccessTask(this));
    }
}
