/*
 * Forwards every chat SDK event to the host's UI thread as a ConversationRefreshRunnable, using
 * the activity itself or the fragment's attached activity.
 */
package com.cyvirix.chat.activity;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

/**
 * 刷新UI
 */
class ConversationEventListener implements EMEventListener {
    final ShopConversationListActivity activity;
    final ChatAllHistoryFragment fragment;

    ConversationEventListener(ShopConversationListActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    ConversationEventListener(ChatAllHistoryFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        (activity != null ? activity : fragment.getActivity()).runOnUiThread(new ConversationRefreshRunnable(this, event));
    }
}
