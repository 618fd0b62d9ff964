/*
 * Keeps an online heartbeat going. Each dispatched message reports online time for the chat id and
 * group role, then schedules message 3843 again on the activity's heartbeat handler after the
 * returned interval.
 */
package com.cyvirix.chat.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.LogUtils;

class HeartbeatHandler extends Handler {
	
    final ChatActivity chatActivity;

    HeartbeatHandler(ChatActivity chatactivity, Looper looper) {
        super(looper);
        chatActivity = chatactivity;
    }

    public void dispatchMessage(Message message) {
        LogUtils.log("startHeartbreak");
        int interval = ApiRequests.refreshOnlineDuration(chatActivity.hxId, chatActivity.groupRole);
        // An interval below 1 falls back to 30000 ms; for example, a return of 0 means the next
        // beat comes in 30 seconds.
        if (interval < 1) {
            interval = 30000;
        }
        if (chatActivity.heartBeatHander != null) {
            // Removing first leaves at most one pending 3843 message on that handler.
            chatActivity.heartBeatHander.removeMessages(3843);
            chatActivity.heartBeatHander.sendEmptyMessageDelayed(3843, interval);
        }
        super.dispatchMessage(message);
    }
}
