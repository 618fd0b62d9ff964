/*
 * Shows the user's own card and a QR code. initView fills the avatar, name and number label from
 * AppPrefs. initQrImage then builds the QR payload from the app version name and the user id, and
 * starts CreateQrCodeTask with this activity. qrContent and qrBitmap are package-visible.
 * onDestroy cancels the task and recycles qrBitmap if it was set.
 */
package com.cyvirix.my.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

public class MyQrcodeActivity extends BaseActivity {

	/**
	 * Overwritten in initQrImage before the task is created.
	 */
	String qrContent = "test";
    
    /**
     * The null check in onDestroy covers the case where no bitmap was ever assigned.
     */
    Bitmap qrBitmap;
    
    private AsyncTask<String, Integer, Bitmap> qrCreateTask;
    
    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_my_qrcode);
        initView();
        initQrImage();
        super.onCreate(bundle);
    }
    
    @Override
	protected void onResume() {
    	super.onResume();
    	AnalyticsHelper.pageStart("page_MyQrcodeActivity");
    }
    
    @Override
	protected void onPause() {
    	super.onPause();
    	AnalyticsHelper.pageEnd("page_MyQrcodeActivity");
    }
    
    private void initView() {
        CircleImageView userAvatarV = (CircleImageView) findViewById(R.id.user_icon);
        TextView userNameV = (TextView) findViewById(R.id.user_name);
        TextView userNoV = (TextView) findViewById(R.id.user_saying);
        ImageLoader.displayWithFallback(AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "user_icon"),
    			userAvatarV, R.drawable.personal_placeholder);
        userNameV.setText(AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "user_name"));
        // The default is an empty string, so an unset id shows only the label prefix.
        userNoV.setText("开桌号：" +AppPrefs.getString(KzhuoApplication.getInstance(), "user_kzhuoId", ""));
    }
    
    private void initQrImage() {
        // The payload has to be assigned before the task is built, since the task is given only
        // this activity.
        qrContent = "http://m.qrcode.example?appV=" + AppUtils.getVersionName(this) + "&userId=" + AppPrefs.getUserId();
        qrCreateTask = new CreateQrCodeTask(this);
        qrCreateTask.execute("");
    }
    
    @Override
    protected void onDestroy() {
        // Cancels the task first, then frees the bitmap's pixel memory and drops the reference so
        // nothing later draws a recycled bitmap.
        AppUtils.cancelTasks(true, qrCreateTask);
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    	super.onDestroy();
    }
}
