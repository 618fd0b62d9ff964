package com.cyvirix.group.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 兴趣分类：记下是否已选，再刷新提交按钮。
 */
class GroupTagsWatcher implements TextWatcher {
	final CreateGroupActivity activity;

	GroupTagsWatcher(CreateGroupActivity activity) {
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
		activity.tagUnEmpty = s.toString().trim().length() > 0;
		activity.checkEmpty();
	}
}
