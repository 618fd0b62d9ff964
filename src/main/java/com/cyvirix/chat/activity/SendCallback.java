/*
 * Send-status callback for chat messages. Success and error each post one fixed empty message to
 * the activity's handler; these are the two codes ChatMessageHandler acts on. Progress reports are
 * ignored.
 */
package com.cyvirix.chat.activity;

import com.easemob.EMCallBack;

class SendCallback implements EMCallBack {
    final ChatActivity activity;

    SendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public void onError(int code, String error) {
        this.activity.handler.sendEmptyMessage(3844);
    }

    public void onProgress(int progress, String status) {
    }

    public void onSuccess() {
        this.activity.handler.sendEmptyMessage(65281);
    }
}
