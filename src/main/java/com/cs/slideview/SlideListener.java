/*
 * Receives the slide state codes that BaseSlideRightView reports.
 */
package com.cs.slideview;

import android.view.View;

/**
 * 
 * @说明 滑动的状态监听
 */
public interface SlideListener {
	public void onSlideStateChanged(View view, int status);
}
