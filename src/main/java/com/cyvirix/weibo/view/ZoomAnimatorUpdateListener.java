/*
 * Drives the pull-zoom header height during its animation: the height is the animated ratio times
 * zoomHeight, so 1.5 with 400 gives 600.
 */
package com.cyvirix.weibo.view;

import android.animation.ValueAnimator;
import android.widget.AbsListView;

class ZoomAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{
	final PullZoomListView listView;
	ZoomAnimatorUpdateListener(PullZoomListView listView){
		this.listView=listView;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float ratio=(Float)valueAnimator.getAnimatedValue();
		// The cast needs the zoom view to sit directly in the list.
		AbsListView.LayoutParams params=(AbsListView.LayoutParams)listView.zoomView.getLayoutParams();
		params.height=(int)(ratio*listView.zoomHeight);
		listView.zoomView.setLayoutParams(params);
	}
}
