package com.cyvirix.chat.activity;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

/**
 * 刷新UI
 */
class ConversationEventListener implements EMEventListener {
    final ShopConversationListActivity activity;

    ConversationEventListener(ShopConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // The refresh touches views, so each event is handed to the UI thread.
        activity.runOnUiThread(new ConversationRefreshRunnable(this, event));
    }
}
