/*
 * Base for strategies that place one danmu view inside a pool container and animate it.
 */
package com.cyvirix.danmu;

import android.view.View;
import android.view.ViewGroup;

public abstract class DanmuAnimator {
	public abstract void animate(View view, ViewGroup pool, DanmuItem item);
}
