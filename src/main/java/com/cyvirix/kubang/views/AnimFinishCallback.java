package com.cyvirix.kubang.views;

/**
 * Set on RippleSurfaceView to hear when its animation ends; the view declares no call on it.
 */
public interface AnimFinishCallback {
}
