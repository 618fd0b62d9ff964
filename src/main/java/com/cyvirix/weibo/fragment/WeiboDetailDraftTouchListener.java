/*
 * Touch handler that, on each touch, hides faceLayout, clears reply focus, saves the reply text
 * and at-list to selectedMessage as a draft, and hides the keyboard.
 */
package com.cyvirix.weibo.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.cyvirix.kubang.utils.AppUtils;

class WeiboDetailDraftTouchListener implements View.OnTouchListener {
	final WeiboDetailFragment fragment;

	WeiboDetailDraftTouchListener(WeiboDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.faceLayout.setVisibility(View.GONE);
		fragment.replyEditText.clearFocus();
		// selectedMessage must already be set before any touch, because it is used here unchecked.
		fragment.selectedMessage.setDraftReply(fragment.replyEditText.getText()
				.toString());
		fragment.selectedMessage.setDraftAtedList(fragment.replyEditText
				.getAtedList());
		AppUtils.hideSoftInput(fragment.hostActivity);
		return false;
	}
}
