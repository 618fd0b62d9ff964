/*
 * Forwards only new-message events to the UI thread, wrapped in a NewMessageRunnable posted with
 * runOnUiThread. Null events and every other event type are ignored.
 */
package com.cyvirix.chat.activity;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMNotifierEvent.Event;

class MessageEventListener implements EMEventListener {
    final ChatActivity activity;

    MessageEventListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onEvent(EMNotifierEvent event) {
        if (event != null && event.getEvent() == Event.EventNewMessage) {
            this.activity.runOnUiThread(new NewMessageRunnable(this, event));
        }

    }
}
