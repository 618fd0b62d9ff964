/*
 * Image-load callback that, on success for the URL the view is still tagged with, ignores the
 * given bitmap. It re-decodes the disk copy through BitmapUtils.decodeBlurredFile at 120×204 dp.
 * On a failed load or a tag mismatch, it shows resId when that is above 0.
 */
package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ViewResizedCallback implements ImageLoadCallback {
	final ImageView view;
	final int resId;
	final String url;
	
	ViewResizedCallback(ImageView view, String url, int resId) {
		this.view = view;
		this.url = url;
		this.resId = resId;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap,String loadedUrl,Bitmap original) {
		try {
			if (bitmap == null || bitmap.isRecycled()) {
				if (resId > 0)
				{
					view.setImageResource(resId);
				}
			} else {
				if (loadedUrl.equals(view.getTag())) {
					// The file path comes from the constructor's url, not loadedUrl, and the file
					// must already be on disk. When decoding returns null, the view keeps whatever
					// it shows.
					Bitmap resized = BitmapUtils.decodeBlurredFile(ImageLoader.cachePath(url), 10, AndroidUtils.dpToPx(120),AndroidUtils.dpToPx(204));
					if (resized != null) {
						view.setImageBitmap(resized);
					}
				} else {
					if (resId > 0) {
						view.setImageResource(resId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public Bitmap buildPlaceholder(Bitmap bitmap, String url)
    {
        // Returning null means onImageLoaded gets null as its original bitmap.
        return null;
    }
}
