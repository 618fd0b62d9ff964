package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Loads the image of one url off the main thread: memory cache, then the downloaded file, then
 * the network (the download is saved to the file and the memory cache), and hands it to the
 * callback on the main thread.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	final ImageLoadCallback callback;
	String url;

	public ImageLoadTask(ImageLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		Bitmap bitmap = ImageLoader.loadCachedBitmap(url);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		try {
			bitmap = ImageLoader.downloadBitmap(url);
			if (bitmap != null) {
				ImageLoader.saveBitmap(url, bitmap);
				BitmapCache.getInstance().put(url, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (callback != null && !isCancelled()) {
			callback.onImageLoaded(bitmap, url, bitmap == null ? null : callback.buildPlaceholder(bitmap, url));
		}
	}
}
