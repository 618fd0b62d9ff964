package com.cyvirix.chat.activity;

import android.view.View;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.weibo.activity.MentionMeActivity;
import com.cyvirix.weibo.activity.NoticeType;

/**
 * "赞" row: opens the list and clears its badge count.
 */
class LikeMeClickListener implements View.OnClickListener {

	final ChatAllHistoryFragment fragment;

	LikeMeClickListener(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppPrefs.putInt(fragment.getActivity(), "like_me_count", 0);
		fragment.startActivity(MentionMeActivity.getLaunchIntent(fragment.getActivity(), NoticeType.Zan));
	}
}
