package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;

/**
 * Told by ImageLoader / ImageLoadTask when the image of a url is at hand (null when it could not
 * be had). buildPlaceholder may derive a second bitmap from the loaded one; it is passed along
 * as the third argument of onImageLoaded.
 */
public interface ImageLoadCallback {
	void onImageLoaded(Bitmap bitmap, String url, Bitmap placeholder);

	Bitmap buildPlaceholder(Bitmap bitmap, String url);
}
