/*
 * Easemob callback that moves its result onto the chat activity's UI thread. Success posts a
 * ChatInitRunnable, an error posts a LoginFailureRunnable, and progress reports are ignored.
 */
package com.cyvirix.chat.activity;

import com.easemob.EMCallBack;

class ChatCallback implements EMCallBack {
    ChatCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new ChatInitRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String error) {
        activity.runOnUiThread(new LoginFailureRunnable(this));
    }

    final ChatActivity activity;
}
