/*
 * Reloads the host's conversation list on the conversation action broadcast, but only while the
 * host is visible and its adapter exists; other actions are ignored.
 */
package com.cyvirix.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到会话更新广播时刷新界面
 */
class ConversationBroadcastReceiver extends BroadcastReceiver {
    final ShopConversationListActivity activity;
    final ChatAllHistoryFragment fragment;

    ConversationBroadcastReceiver(ShopConversationListActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    ConversationBroadcastReceiver(ChatAllHistoryFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent inte) {
        String action = inte.getAction();
        // A hidden host skips the refresh entirely; activity hosts track this with their own
        // hidden flag and fragments with isHidden.
        if (activity != null ? activity.hidden : fragment.isHidden()) return;
        try {
            if ("com.cyvirix.kubang.conversation".equals(action)) {
                // A null adapter on the host skips reloading.
                if (activity != null && activity.msgAdapter != null)
                    activity.refresh();
                else if (fragment != null && fragment.conversationAdapter != null)
                    fragment.reloadAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
