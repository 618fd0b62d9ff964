/*
 * Touch handler on the list fragment. When a moment is selected for reply, it hides the input and
 * face layouts, keeps the typed text and mentions on that moment as a draft, hides the keyboard
 * and posts a FlagHolder(true) event.
 */
package com.cyvirix.weibo.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cyvirix.kubang.bean.extra.FlagHolder;
import com.cyvirix.kubang.utils.AppUtils;

import de.greenrobot.event.EventBus;

class ListReplyTouchListener implements View.OnTouchListener {
	final WeiboListFragment fragment;

	ListReplyTouchListener(WeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.selectedMessage != null) {
			fragment.inputLayout.setVisibility(View.GONE);
			fragment.faceLayout.setVisibility(View.GONE);
			fragment.replyEditText.clearFocus();
			fragment.selectedMessage.setDraftReply(fragment.replyEditText.getText()
					.toString());
			fragment.selectedMessage.setDraftAtedList(fragment.replyEditText.getAtedList());
			AppUtils.hideSoftInput(fragment.hostActivity);
			fragment.hostActivity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			EventBus.getDefault().post(new FlagHolder(true));
		}
		// Every touch, selected moment or not, is passed to gestureDetector, whose result decides
		// whether the touch is consumed.
		return fragment.gestureDetector.onTouchEvent(event);
	}
}
