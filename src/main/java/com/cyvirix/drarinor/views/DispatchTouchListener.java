/*
 * Lets a view hand its whole touch dispatch to outside code.
 */
package com.cyvirix.drarinor.views;

import android.view.MotionEvent;

/**
 *
 *  事件分发
 */
public interface DispatchTouchListener {
	public boolean onDispatchTouch(MotionEvent ev);
}
