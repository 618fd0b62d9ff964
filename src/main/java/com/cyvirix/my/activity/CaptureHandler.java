/*
 * Handles barcode parse results posted for CaptureActivity. It closes the progress dialog, then
 * either processes the decoded text or shows the failure message as a long toast.
 */
package com.cyvirix.my.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 捕获处理
 */
class CaptureHandler extends Handler {

    final CaptureActivity activity;

    CaptureHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The dialog is dismissed before the switch, so every message closes it, including one
        // whose code matches neither case.
        activity.mProgress.dismiss();
        switch (msg.what) {
            case CaptureActivity.PARSE_BARCODE_SUC:

                activity.inactivityTimer.onActivity();
                activity.playBeepSoundAndVibrate();
                // msg.obj carries the decoded text, while the scanned bitmap is read from the
                // activity itself.
                activity.onResultHandler((String) msg.obj, activity.scanBitmap);
                break;
            case CaptureActivity.PARSE_BARCODE_FAIL:
                String message = (String) msg.obj;
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                break;

        }
    }
}
