/*
 * Screen that places a friend list fragment, built for the chat page type, under a titled top bar,
 * and closes when the view with id 2131100858 is clicked.
 */
package com.cyvirix.chat.activity;

import android.os.Bundle;
import android.view.View;

import com.cyvirix.contact.activity.FriendPageType;
import com.cyvirix.contact.activity.KzhuoFriendsFragment;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.FragmentHelper;
import com.cyvirix.kubang.views.TopbarView;

public class AddConversationActivity extends BaseActivity implements
		View.OnClickListener {

	private KzhuoFriendsFragment friendFragment;

	/**
	 * Needs the layout set in onCreate first, because it looks up the top bar and the fragment
	 * container by id.
	 */
	private void initView() {
		TopbarView topbar = (TopbarView) findViewById(2131099747);
		topbar.setLeftButton(0, this);
		topbar.setTitleText("桌友", null);
		topbar.setRightButton(8, null);
		topbar.setBackgroundResource(2131230907);
		// A new fragment is created on each call and shown in container 2131099748 through
		// FragmentHelper.
		friendFragment = new KzhuoFriendsFragment(FriendPageType.CHAT);
		FragmentHelper.showFragment(this, 2131099748, friendFragment, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 2131100858:
			finish();
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(2130903062);
		super.onCreate(savedInstanceState);
		initView();

	}

}
