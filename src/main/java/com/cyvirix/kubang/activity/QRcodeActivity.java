/*
 * Turns the qrcode_content string extra into a QR code bitmap and shows it under the title 下载开桌.
 * If encoding fails, a toast appears instead. The bitmap is kept in a field and recycled when the
 * activity is destroyed.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.QrCodeUtils;

public class QRcodeActivity extends BaseFragmentActivity {

    ImageView qrImgImageView;
    TextView qrProviderName;
    Bitmap qrCodeBitmap;
    String qrcode_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, so it sits after super.onCreate but
        // ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode);
        setUpViews();


    }

    private void setUpViews() {
        setTopTitleTV("下载开桌");
        setBackBtn();
        qrImgImageView = (ImageView) findViewById(R.id.qr_img);
        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            qrcode_content = receivedIntent.getStringExtra("qrcode_content");
            praseStrToQr(qrcode_content);
        }

    }

    private void praseStrToQr(String qrcode_content) {
        try {
            // 200 is passed as the size argument. The bitmap is kept in a field so onDestroy can
            // recycle it.
            qrCodeBitmap = QrCodeUtils.createQrCodeBitmap(qrcode_content,200);
            qrImgImageView.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            Toast.makeText(this,"生成二维码失败",Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        // The field stays null if encoding failed or there was no intent, and then nothing is
        // recycled.
        if(qrCodeBitmap!=null){
            qrCodeBitmap.recycle();
        }
        super.onDestroy();
    }
}
