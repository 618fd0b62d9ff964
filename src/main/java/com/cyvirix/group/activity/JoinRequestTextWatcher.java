package com.cyvirix.group.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 申请理由输入框：更新字数提示。
 */
class JoinRequestTextWatcher implements TextWatcher {
	final GroupRequestJoinActivity activity;

	JoinRequestTextWatcher(GroupRequestJoinActivity activity) {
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
		activity.setInputLength(s.length());
	}
}
