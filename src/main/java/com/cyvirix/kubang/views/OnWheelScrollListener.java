package com.cyvirix.kubang.views;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    
	/**
	 * Paired with onScrollingFinished for the same wheel.
	 */
	void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
