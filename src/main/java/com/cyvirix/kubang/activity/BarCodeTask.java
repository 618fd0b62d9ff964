/*
 * Draws the bar code and QR code for PaySuccessActivity off the main thread. generateCodes first
 * builds the bar code from activity.barCode and publishes it, so updateBarCodeView shows it on the
 * main thread before the QR code is done. It then builds the QR code for activity.reserveId and
 * returns it for showQrCode.
 */
package com.cyvirix.kubang.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.QrCodeUtils;

class BarCodeTask extends AsyncTask<String, Bitmap, Bitmap> {
    final PaySuccessActivity activity;

    BarCodeTask(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return generateCodes(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showQrCode(bitmap);
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        updateBarCodeView(values);
    }

    protected Bitmap generateCodes(String... params) {
        try {
            // The dimension values are cast to int, which drops the fraction; for example, 150.7
            // px becomes 150.
            int barWidth = (int) activity.getResources().getDimension(R.dimen.bar_code_width);
            int barHeight = (int) activity.getResources().getDimension(R.dimen.bar_code_height);
            Bitmap barCodeImage = QrCodeUtils.createBarcodeBitmap(activity.barCode, barWidth, barHeight);
            // If the bar code step throws, nothing is published, but the QR step still runs.
            publishProgress(barCodeImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 生成二维码
        Bitmap qrImage = null;
        try {
            int qrWidth = (int) activity.getResources().getDimension(R.dimen.qr_code_size);
            String qrContent = AppConfig.getBaseUrl() + "app.php?tradeType=kz_rc_dc&v=1.0&tradeId=" + activity.reserveId;
            qrImage = QrCodeUtils.createQrCodeBitmap(qrContent, qrWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null when the QR step throws, and showQrCode then leaves the view as it is.
        return qrImage;
    }

    protected void updateBarCodeView(Bitmap... values) {
        // The bitmap is stored even when it is null or recycled, but only a usable one is set on
        // the view.
        activity.barCodeBitmap = values[0];
        if (activity.barCodeBitmap != null && !activity.barCodeBitmap.isRecycled()) {
            activity.mBarCodeV.setImageBitmap(activity.barCodeBitmap);
        }
        super.onProgressUpdate(values);
    }

    protected void showQrCode(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            activity.qrBitmap = bitmap;
            activity.iv_er_wei_ma.setImageBitmap(activity.qrBitmap);
        }
        super.onPostExecute(bitmap);
    }
}
