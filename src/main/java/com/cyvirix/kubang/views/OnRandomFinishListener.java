/*
 * Callback with a single onFinish method, which RandomTextTick calls after the random digits
 * settle.
 */
package com.cyvirix.kubang.views;

public interface OnRandomFinishListener {
	
    void onFinish();
}
