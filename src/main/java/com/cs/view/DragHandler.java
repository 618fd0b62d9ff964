/*
 * A Handler bound to a DragView whose handleMessage passes every message, whatever its what code,
 * to the base Handler.
 */
package com.cs.view;

import android.os.Handler;
import android.os.Message;

class DragHandler extends Handler {
    final DragView dragView;

    DragHandler(DragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                super.handleMessage(message);
                break;
        }
    }
}
