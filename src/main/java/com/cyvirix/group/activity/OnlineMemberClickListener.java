package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember2;

/**
 * Removes the bound member, then closes the fragment's dialog.
 */
class OnlineMemberClickListener implements View.OnClickListener {

	final GroupOnlineFragment fragment;
	final GroupMember2 member;

	OnlineMemberClickListener(GroupOnlineFragment fragment, GroupMember2 member) {
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		fragment.setAdministrator(member);
		fragment.dismissDialog();
	}
}
