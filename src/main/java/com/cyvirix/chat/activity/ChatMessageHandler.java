/*
 * Handles on the main thread the two fixed message codes that SendCallback posts after a send. The
 * success code refreshes the chat adapter, and the failure code shows a toast and then refreshes
 * as well. Every other code is ignored.
 */
package com.cyvirix.chat.activity;

import android.os.Handler;
import android.os.Message;

import com.cyvirix.kubang.utils.ToastUtils;

class ChatMessageHandler extends Handler {

    final ChatActivity activity;

    ChatMessageHandler(ChatActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65281:
                activity.adapter.refresh();
                break;
            case 3844:
                ToastUtils.show("您有消息未成功发送");
                activity.adapter.refresh();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
