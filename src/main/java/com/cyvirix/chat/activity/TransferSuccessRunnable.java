/*
 * Shows the downloaded file once the transfer succeeds. Files whose fileName marks them as GIF go
 * into gif_image_view as a GifDrawable. Other images are decoded scaled to the screen size, shown
 * in image, and cached under localFilePath. A failed decode falls back to default_res. The
 * progress dialog is dismissed last, if one exists.
 */
package com.cyvirix.chat.activity;

import android.util.DisplayMetrics;
import android.view.View;

import com.easemob.util.ImageUtils;
import com.cyvirix.chat.utils.ImageCache;
import com.cyvirix.weibo.common.GifUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

class TransferSuccessRunnable implements Runnable {
	final FileTransferCallback callback;
	TransferSuccessRunnable(FileTransferCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		// 判断是否是动图
		if (GifUtils.isGif(callback.activity.fileName)) {
			try {
				// 隐藏普通图片
				callback.activity.image.setVisibility(View.GONE);
				// Visibility is switched before decoding, which is why the catch below swaps it
				// back.
				callback.activity.gif_image_view.setVisibility(View.VISIBLE);

				// If the GIF cannot be opened, isDownloaded stays unset and the normal image shows
				// default_res again.
				GifDrawable gifDrawable = new GifDrawable(callback.activity.localFilePath);
				callback.activity.gif_image_view.setImageDrawable(gifDrawable);
				callback.activity.isDownloaded = true;
			} catch (IOException e) {
				e.printStackTrace();
				callback.activity.gif_image_view.setVisibility(View.GONE);
				callback.activity.image.setVisibility(View.VISIBLE);
				callback.activity.image.setImageResource(callback.activity.default_res);
			}

		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			callback.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			// download success, then display the picture
			callback.activity.bitmap = ImageUtils.decodeScaleImage(callback.activity.localFilePath, screenWidth, screenHeight);
			// A null bitmap leaves isDownloaded unset, caches nothing and shows default_res
			// instead.
			if (callback.activity.bitmap == null)
				callback.activity.image.setImageResource(callback.activity.default_res);
			else {
				callback.activity.image.setImageBitmap(callback.activity.bitmap);
				ImageCache.getInstance().putBitmap(callback.activity.localFilePath, callback.activity.bitmap);
				callback.activity.isDownloaded = true;
			}
		}
		// Dismissed after both branches, once the image or the fallback is set.
		if (callback.activity.pd != null)
			callback.activity.pd.dismiss();
	}
}
