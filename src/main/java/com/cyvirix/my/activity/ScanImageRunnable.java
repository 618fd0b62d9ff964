package com.cyvirix.my.activity;

import android.os.Message;

import com.google.zxing.Result;

/**
 * 扫描图片Runnable
 */
class ScanImageRunnable implements Runnable {
    final CaptureActivity activity;

    ScanImageRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 解析传入的图片
            Result result = activity.scanningImage(activity.photo_path);

            // This runs off the main thread, so results go back through mHandler: what 300 with
            // the text, or 303 when nothing was decoded.
            if (result != null) {
                Message m = activity.mHandler.obtainMessage();
                m.what = CaptureActivity.PARSE_BARCODE_SUC;
                m.obj = result.getText();
                activity.mHandler.sendMessage(m);

            } else {
                Message m = activity.mHandler.obtainMessage();
                m.what = CaptureActivity.PARSE_BARCODE_FAIL;
                m.obj = "Scan failed!";
                activity.mHandler.sendMessage(m);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
}
