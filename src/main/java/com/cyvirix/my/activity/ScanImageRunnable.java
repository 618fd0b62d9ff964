/*
 * Decodes a barcode from the image at the activity's photo_path and posts the outcome to mHandler.
 * Success sends PARSE_BARCODE_SUC with the decoded text; a null result sends PARSE_BARCODE_FAIL
 * with a fixed message.
 */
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

            if (result != null) {
                Message msg = activity.mHandler.obtainMessage();
                msg.what = CaptureActivity.PARSE_BARCODE_SUC;
                msg.obj = result.getText();
                activity.mHandler.sendMessage(msg);

            } else {
                Message msg = activity.mHandler.obtainMessage();
                msg.what = CaptureActivity.PARSE_BARCODE_FAIL;
                msg.obj = "Scan failed!";
                activity.mHandler.sendMessage(msg);
            }
        } catch (Exception ex) {
            // If decoding throws, nothing is sent to mHandler.
            ex.printStackTrace();

        }
    }
}
