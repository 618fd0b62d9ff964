/*
 * Keeps a row's name view and icon view, so a recycled row skips looking them up again.
 */
package com.cyvirix.my.adapter;

import android.widget.TextView;

import com.cyvirix.kubang.views.CircleImageView;

class UserListHolder {

	final UserListAdapter adapter;

	UserListHolder(UserListAdapter owner) {
		adapter = owner;
	}

	TextView nameView;
	CircleImageView avatar;
}
