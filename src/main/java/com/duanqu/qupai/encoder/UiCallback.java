/*
 * Runs on the thread that owns PreviewSource's UI handler: message code 3 calls onReady on the
 * PreviewSource in msg.obj, and any other code throws.
 */
package com.duanqu.qupai.encoder;

import android.os.Handler;
import android.os.Message;

final class UiCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        PreviewSource preview = (PreviewSource)msg.obj;

        switch (msg.what) {
            case 3: // ready
                preview.onReady();
                break;
            default:
                throw new IllegalArgumentException("invalid message: " + msg.what);
        }
        return true;
    }
}
