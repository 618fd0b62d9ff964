package com.cyvirix.kubang.views;

/**
 * 动画进度回调，interpolatedTime为0到1。
 */
public interface OnProgressListener {
	public void onAnimationProgress(float interpolatedTime);
}
