package com.cyvirix.group.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 群介绍输入框：记下是否已填，再刷新提交按钮。
 */
class GroupDescWatcher implements TextWatcher {
	final CreateGroupActivity activity;

	GroupDescWatcher(CreateGroupActivity activity) {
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
		activity.desUnEmpty = s.toString().trim().length() > 0;
		activity.checkEmpty();
	}
}
