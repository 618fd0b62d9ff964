/*
 * Runs on the preview handler's thread: message code 0 calls doRecordStart and 1 calls
 * doRecordStop on the PreviewSource carried in msg.obj, and any other code throws.
 */
package com.duanqu.qupai.encoder;

import android.os.Handler;
import android.os.Message;

final class PreviewCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        PreviewSource preview = (PreviewSource)msg.obj;

        switch (msg.what) {
            case 0: // record start
                preview.doRecordStart();
                break;
            case 1: // record stop
                preview.doRecordStop();
                break;
            default:
                throw new IllegalArgumentException("invalid message: " + msg.what);
        }
        return true;
    }
}
