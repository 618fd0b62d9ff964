package com.drarinor;

import android.text.Editable;
import android.text.TextWatcher;

class InputWatcher implements TextWatcher {
	final TTDrariNorFragment fragment;

	InputWatcher(TTDrariNorFragment fragment) {
		this.fragment = fragment;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void afterTextChanged(Editable s) {
		// Any entered character shows "发送": length 0 shows "关闭", length 1 shows "发送".
		if (s.length() > 0) {
			fragment.searchButton.setText("发送");
		} else {
			fragment.searchButton.setText("关闭");
		}
	}
}// end InputWatcher
