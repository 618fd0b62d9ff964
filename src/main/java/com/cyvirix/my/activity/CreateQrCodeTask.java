/*
 * Renders the activity's qrContent as a square QR bitmap in the background and shows it in the
 * qr_code_info ImageView. The bitmap is also stored in activity.qrBitmap, so after a failed
 * attempt showQrBitmap receives whatever that field held before.
 */
package com.cyvirix.my.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.QrCodeUtils;

/**
 * 创建二维码task
 */
class CreateQrCodeTask extends AsyncTask<String, Integer, Bitmap> {

    final MyQrcodeActivity activity;

    CreateQrCodeTask(MyQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return createQrBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showQrBitmap(bitmap);
    }

    protected Bitmap createQrBitmap(String... params) {
        // The side length in pixels comes from the qr_image_size dimension resource, truncated to
        // an int.
        int qrSize = (int) activity.getResources().getDimension(R.dimen.qr_image_size);
        try {
            activity.qrBitmap = QrCodeUtils.createQrCodeBitmap(activity.qrContent, qrSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return activity.qrBitmap;
    }

    protected void showQrBitmap(Bitmap bitmap) {

        if (bitmap != null && !bitmap.isRecycled()) {
            ImageView imageView = (ImageView) activity.findViewById(R.id.qr_code_info);
            imageView.setImageBitmap(bitmap);

        }
        super.onPostExecute(bitmap);
    }
}
