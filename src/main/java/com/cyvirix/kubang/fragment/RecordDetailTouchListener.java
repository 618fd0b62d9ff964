/*
 * Measures vertical drags on the record detail view into the fragment's loading flag, returning
 * false so the view still handles every touch.
 */
package com.cyvirix.kubang.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指上滑超过500像素时标记加载
 */
class RecordDetailTouchListener implements View.OnTouchListener {

	final RecordDetailFragment fragment;

	RecordDetailTouchListener(RecordDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.offset == -1) {
			fragment.offset = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//touch down
			fragment.offset = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			//touch up
			float yOffset = event.getRawY() - fragment.offset;
			//update offset value
			fragment.offset = event.getRawY();
			// Upward drags are negative: down at 1200 and up at 650 gives -550, which sets
			// loading; shorter or downward drags clear it.
			if (yOffset <= -500) {
				fragment.loading = true;
			} else {
				fragment.loading = false;
			}
			break;
		}
		return false;
	}
}
