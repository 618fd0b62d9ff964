package com.cyvirix.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到会话更新广播时刷新界面
 */
class ConversationBroadcastReceiver extends BroadcastReceiver {
    final ShopConversationListActivity activity;

    ConversationBroadcastReceiver(ShopConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent inte) {
        String action = inte.getAction();
        // While hidden, the broadcast is dropped entirely. Nothing is kept to refresh later.
        if (activity.hidden) return;
        try {
            if ("com.cyvirix.kubang.conversation".equals(action)) {
                // Only a refresh once the adapter exists.
                if (activity.msgAdapter != null)
                    activity.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
