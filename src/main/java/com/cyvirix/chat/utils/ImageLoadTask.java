/*
 * Decodes a scaled bitmap from a file path off the UI thread, shows it in a PhotoView and caches
 * it in ImageCache under that path. onPreExecute sets visibility first. doInBackground then
 * delegates to decodeImage, and onPostExecute delegates to onImageLoaded. When decoding yields
 * null, onImageLoaded shows the default avatar drawable instead.
 */
package com.cyvirix.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.widget.photoview.PhotoView;

/**
 * 以异步的方式加载大图
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private Context context;
	private String path;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private int width;
	private int height;

	public ImageLoadTask(Context context, String path, PhotoView imageView,
			ProgressBar progressBar, int width, int height) {
		this.context = context;
		this.path = path;
		photoView = imageView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The progress bar is shown, and the view hidden, only when readPictureDegree reports a
		// non-zero rotation. Otherwise the view stays visible while decoding.
		if (ImageUtils.readPictureDegree(path) != 0) {
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	protected Bitmap decodeImage(Void... params) {
		// width and height are passed as the target size, so the bitmap is decoded scaled rather
		// than at full size.
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	protected void onImageLoaded(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);

		if (bitmap != null) {
			// Only a successful decode is cached. The fallback avatar is not stored, so a later
			// load of the same path decodes again.
			ImageCache.getInstance().putBitmap(path, bitmap);
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_avatar);
		}
		photoView.setImageBitmap(bitmap);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return decodeImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		onImageLoaded(result);
	}

}
