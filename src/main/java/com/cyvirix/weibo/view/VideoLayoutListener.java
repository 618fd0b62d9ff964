/*
 * Global-layout listener that records the card's main layout width into the static
 * TopicCardView.screenWidth, caps the single-picture view to a square of that size, and
 * unregisters once a positive width is seen.
 */
package com.cyvirix.weibo.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final TopicCardView owner;
	final View view;
	VideoLayoutListener(TopicCardView owner,View view){
		this.owner=owner;
		this.view=view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		TopicCardView.screenWidth = view.getMeasuredWidth();
		owner.videoThumb.setMaxWidth(TopicCardView.screenWidth);
		owner.videoThumb.setMaxHeight(TopicCardView.screenWidth);
		owner.videoThumb.requestLayout();
		if (TopicCardView.screenWidth > 0) {
			// The removal method was renamed in API 16; older versions need the old name.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.getViewTreeObserver()
						.removeOnGlobalLayoutListener(
								this);
			} else {
				view.getViewTreeObserver()
						.removeGlobalOnLayoutListener(
								this);
			}
		}
	}
};
