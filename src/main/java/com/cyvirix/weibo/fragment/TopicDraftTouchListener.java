/*
 * Touch handler that acts only while a message is selected: it hides inputLayout and faceLayout,
 * saves the reply text and at-list onto that message as a draft, hides the soft keyboard and posts
 * FlagHolder(true) on the default EventBus.
 */
package com.cyvirix.weibo.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.cyvirix.kubang.bean.extra.FlagHolder;
import com.cyvirix.kubang.utils.AppUtils;

import de.greenrobot.event.EventBus;

class TopicDraftTouchListener implements View.OnTouchListener {
	final TopicDetailFragment fragment;

	TopicDraftTouchListener(TopicDetailFragment fragment) {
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
			fragment.selectedMessage.setDraftAtedList(fragment.replyEditText
					.getAtedList());
			AppUtils.hideSoftInput(fragment.hostActivity);
			EventBus.getDefault().post(new FlagHolder(true));
		}
		// Returning false leaves the touch unconsumed for the view.
		return false;
	}
}
