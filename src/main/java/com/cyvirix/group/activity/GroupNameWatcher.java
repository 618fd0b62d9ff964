package com.cyvirix.group.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 群名输入框：记下是否已填，再刷新提交按钮。
 */
class GroupNameWatcher implements TextWatcher {
	final CreateGroupActivity activity;

	GroupNameWatcher(CreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.nameUnEmpty = s.toString().trim().length() > 0;
		activity.checkEmpty();
	}
}
