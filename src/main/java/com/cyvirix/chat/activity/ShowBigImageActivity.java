/*
 * Shows one chat image full screen, choosing the source from the launch intent. A uri that points
 * at an existing file is shown directly, either as an animated GIF or as a bitmap from ImageCache
 * or a background ImageLoadTask. Otherwise a remote path is fetched, through the chat SDK's file
 * manager when a share secret is given, or through ImageLoader or a GIF download task when not.
 * With neither, the default image is shown. Tapping the image closes the screen. A long press
 * offers sharing of the local file to a logged-in user, and shows a login dialog otherwise.
 */
package com.cyvirix.chat.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.cyvirix.chat.ui.ThreeButtonDialog;
import com.cyvirix.chat.utils.ImageCache;
import com.cyvirix.chat.utils.ImageLoadTask;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.widget.photoview.OnPhotoTapListener;
import com.cyvirix.kubang.widget.photoview.OnViewTapListener;
import com.cyvirix.kubang.widget.photoview.PhotoView;
import com.cyvirix.login.LoginDialog;
import com.cyvirix.weibo.common.GifUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShowBigImageActivity extends BaseActivity implements
		View.OnLongClickListener, OnViewTapListener, OnPhotoTapListener {

	PhotoView image;
    private ProgressBar loadLocalPb;
	GifImageView gif_image_view;
	String localFilePath;
	Bitmap bitmap;
	ProgressDialog pd;
	boolean isDownloaded;
	/**
	 * onCreate replaces this with the default_image extra, which falls back to the default avatar.
	 */
	int default_res=R.drawable.default_image;
	ThreeButtonDialog imgShareDialog;
	private LoginDialog mLoginDialog;
	private String remotepath;
	private String secret;
	private Uri uri;
	String fileName;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_show_big_image);
		super.onCreate(savedInstanceState);
		image = (PhotoView) findViewById(R.id.image);
		gif_image_view=(GifImageView)findViewById(R.id.gif_image_view);
		loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
		
        default_res = getIntent().getIntExtra("default_image",R.drawable.default_avatar);
		uri = (Uri) getIntent().getParcelableExtra("uri");
		fileName=getIntent().getStringExtra("fileName");
		remotepath = getIntent().getExtras().getString("remotepath");
		secret = getIntent().getExtras().getString("secret");

		// 本地存在，直接显示本地的图片
		if (uri != null && new File(uri.getPath()).exists()) {
			if(GifUtils.isGif(fileName)){
				try {
					image.setVisibility(View.GONE);
					gif_image_view.setVisibility(View.VISIBLE);
					// 标记该View显示的是GIF
					gif_image_view.setTag(R.id.img_is_gif,true);
					GifDrawable gifDrawable =new GifDrawable(uri.getPath());
					gif_image_view.setImageDrawable(gifDrawable);
				} catch (IOException e) {
					e.printStackTrace();
					gif_image_view.setVisibility(View.GONE);
					image.setVisibility(View.VISIBLE);
					image.setImageResource(default_res);
				}
				
			}else{
				bitmap = ImageCache.getInstance().getBitmap(uri.getPath());
				// On a cache miss the file is decoded in the background, and the progress bar is
				// handed to the task.
				if (bitmap == null) {
				    ImageLoadTask task = new ImageLoadTask(ShowBigImageActivity.this, uri.getPath(),
	                        image, loadLocalPb, 640, 960);
	                    // executeOnExecutor exists from API 11 on; older versions use plain
	                    // execute.
	                    if (Build.VERSION.SDK_INT > 10) {
	                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	                    } else {
	                        task.execute(new Void[0]);
	                    }
				}else{
	                image.setImageBitmap(bitmap);
				}
			}
			
		} else if (remotepath != null) { // 去服务器下载图片
			Map<String, String> maps = new HashMap<String, String>();
			// With a secret, the SDK download runs with a share-secret header; without one, the
			// path is loaded as an ordinary image or as a GIF.
			if (!TextUtils.isEmpty(secret)) {
				maps.put("share-secret", secret);
				downloadImage(remotepath, maps);
			}else{
				if(GifUtils.isGif(fileName)){
					new GifDownloadTask(this).execute(remotepath);
				}else{
					ImageLoader.displayWithFallback(remotepath, image,
							R.drawable.default_avatar);
				}
	
			}
		} else {
			// With no local file and no remote path, only the default image is shown.
			image.setImageResource(default_res);
		}

        image.setOnViewTapListener(this);
        image.setOnLongClickListener(this);
        // The still view gets no GIF tag, so a long press on it is treated as non-GIF.
        gif_image_view.setOnLongClickListener(this);
	}
	
	public String getLocalFilePath(String remoteUrl) {
		return ImageLoader.localPath(remoteUrl);
	}
	private void downloadImage(String remoteFilePath, Map<String, String> maps) {
		String downloadingText = getResources().getString(R.string.Download_the_pictures);
		// The spinner cannot be dismissed by touching outside it while the file downloads.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(downloadingText);
		pd.show();

		// The target path is recorded first, so onLongClick can later share the downloaded file.
		localFilePath=getLocalFilePath(remoteFilePath);
		HttpFileManager httpFileMgr = new HttpFileManager(this,
				EMChatConfig.getInstance().getStorageUrl());
		FileTransferCallback callback = new FileTransferCallback(this);
		// The transfer runs on its own thread, and FileTransferCallback receives its outcome.
		new Thread(new FileDownloadRunnable(this, httpFileMgr, remoteFilePath, maps, callback))
				.start();
	}

	
	@Override
	public void onBackPressed() {
		// RESULT_OK tells the caller that a download happened; otherwise no result is set.
		if (isDownloaded) {
			setResult(RESULT_OK);
		}
		finish();
	}


	@Override
    public void onPhotoTap(View view, float x, float y) {
		finish();
		
    }

	@Override
	public boolean onLongClick(View v) {
		// Sharing needs a login; false is returned in every case.
		if (!AppPrefs.isLoggedIn()) {
    		LoginNo();
    	} else {
    		Uri uri = (Uri) getIntent().getParcelableExtra("uri");
    		String remotepath = getIntent().getStringExtra("remotepath");
    		boolean isGif=false;
    		// A view without the tag counts as non-GIF.
    		if(v.getTag(R.id.img_is_gif)==null){
    			isGif=false;
    		}else{
    			isGif=(Boolean)(v.getTag(R.id.img_is_gif));
    		}
    		
    		// The intent's file is preferred and the downloaded copy is the fallback; with
    		// neither, a toast says the photo went wrong.
    		if (uri != null && new File(uri.getPath()).exists()) {
    			showShareImgDialog(this.uri.getPath(), isGif);
                
            } else if (localFilePath != null && new File(localFilePath).exists()){
            	showShareImgDialog(this.localFilePath, isGif);
            } else {
            	ToastUtils.show("照片出错了!");
    		}
    	}
		return false;
	}

	private void showShareImgDialog(String imagePath, boolean isGif) {
		// The dialog and its listener are built once, on the first long press, and reused
		// afterwards.
		if (imgShareDialog == null) {
			imgShareDialog = new ThreeButtonDialog(this);
        imgShareDialog.setOnButtonClickListener(new ImageShareClickListener(this, imagePath, isGif));
		}
        imgShareDialog.show();
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}

	public void LoginNo(){
	    // An existing dialog is dismissed before being replaced, so only one login dialog is on
	    // screen.
	    if (mLoginDialog == null){
	    	mLoginDialog = new LoginDialog(this, com.cyvirix.kubang.R.style.my_dialog);
	    }else{
	    	mLoginDialog.dismiss();
	    	mLoginDialog = new LoginDialog(this, com.cyvirix.kubang.R.style.my_dialog);
	    }
    	mLoginDialog.setOnDismissListener(new ImageShareDismissListener(this));
    	mLoginDialog.show();
	}
}
