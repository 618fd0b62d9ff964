/*
 * The fragment creates one listener per member. On a click it calls blacklistMember before
 * dismissDialog, so the member is handed over before the dialog is closed.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember;

/**
 * Blacklists the bound member, then closes the fragment's dialog.
 */
class OnlineMemberClickListener implements View.OnClickListener {

	final GroupOnlineFragment fragment;
	final GroupMember member;

	OnlineMemberClickListener(GroupOnlineFragment fragment, GroupMember member) {
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		fragment.blacklistMember(member);
		fragment.dismissDialog();
	}
}
