/*
 * Receives a bitmap from ImageLoader and puts it into a PhotoView. It stores the image's local
 * path as the view's tag and hides the placeholder ImageView. A null or recycled bitmap is
 * ignored, so the placeholder stays shown.
 */
package com.cyvirix.my.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cyvirix.kubang.utils.ImageLoadCallback;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.widget.photoview.PhotoView;

  class PhotoLoadListener implements ImageLoadCallback {
	  final ViewPagerAdapter adapter;
	  final PhotoView photoView;
	  final ImageView imageView;
	    PhotoLoadListener(
				ViewPagerAdapter adapter,
				PhotoView photoView,
				ImageView imageView) {
			super();
			this.adapter = adapter;
			this.photoView = photoView;
			this.imageView = imageView;
		}

		@Override
 		public void onImageLoaded(Bitmap loadedBitMap, String uriString,
 				Bitmap otherBitMap) {
 			try {
 				// A recycled bitmap can't be drawn, so it is skipped just like null.
 				if (loadedBitMap != null && !loadedBitMap.isRecycled()) {
 					photoView.setImageBitmap(loadedBitMap);

 					String localFilePath = ImageLoader
 							.localPath(uriString);
 					photoView.setTag(localFilePath);
 					imageView.setVisibility(View.GONE); 
 				}

 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 		}

 		@Override
 		public Bitmap buildPlaceholder(Bitmap bitmap, String uriString) {
 			// Returning null means no placeholder bitmap is supplied.
 			return null;
 		}
 	}
