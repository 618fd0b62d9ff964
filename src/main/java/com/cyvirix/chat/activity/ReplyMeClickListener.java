package com.cyvirix.chat.activity;

import android.view.View;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.weibo.activity.MentionMeActivity;
import com.cyvirix.weibo.activity.NoticeType;

/**
 * "评论" row: opens the list and clears its badge count.
 */
class ReplyMeClickListener implements View.OnClickListener {

	final ChatAllHistoryFragment fragment;

	ReplyMeClickListener(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppPrefs.putInt(fragment.getActivity(), "reply_me_count", 0);
		fragment.startActivity(MentionMeActivity.getLaunchIntent(fragment.getActivity(), NoticeType.Comment));
	}
}
