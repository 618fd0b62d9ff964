/*
 * Closes the content dialog on the first touch that reaches its root view, returning false so the
 * touch is not consumed.
 */
package com.cyvirix.weibo.view;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

class DismissDialogTouchListener implements View.OnTouchListener {
	final WeiboItemView weiboItemView;
	final Dialog dialog;

	DismissDialogTouchListener(WeiboItemView weiboItemView, Dialog dialog) {
		this.weiboItemView = weiboItemView;
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		dialog.dismiss();
		return false;
	}
}
