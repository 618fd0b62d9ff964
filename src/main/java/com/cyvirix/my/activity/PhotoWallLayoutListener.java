/*
 * After the ImageView is laid out, starts its frame animation if its drawable is an
 * AnimationDrawable. It then unregisters itself, so it runs for one layout pass only.
 */
package com.cyvirix.my.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 布局完成后启动图片上的帧动画，并移除自身
 * 
 */
  class PhotoWallLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	  final OpenPhotoWallActivity activity;
	  final ImageView imageView;
	    PhotoWallLayoutListener(
				OpenPhotoWallActivity activity,
				ImageView imageView) {
			this.activity = activity;
			this.imageView = imageView;
		}

		@SuppressLint("NewApi")
		@Override
 		public void onGlobalLayout() {
 			try {
 				Drawable drawable = imageView.getDrawable();
 				if (drawable instanceof AnimationDrawable) {
 					AnimationDrawable anim = (AnimationDrawable) drawable;
 					anim.start();
 					// start is called a second time when the first call did not leave the
 					// animation running.
 					if (anim.isRunning() == false) {
						anim.start();
 					}
 				}
 				// The removal method was renamed at API 16, and the older name is used below that
 				// level. The listener is removed even when the drawable is not animated.
 				if (Build.VERSION.SDK_INT >= 16) {
					imageView.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
				} else {
					imageView.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
				}

 			} catch (Exception e) {
 				e.printStackTrace();
 			}

 		}
 	}
