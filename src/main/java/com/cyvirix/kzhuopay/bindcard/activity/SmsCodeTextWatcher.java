package com.cyvirix.kzhuopay.bindcard.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 短信验证码输入框：有输入时才能点下一步。
 */
class SmsCodeTextWatcher implements TextWatcher {
	final AddCardSmsCheckActivity activity;

	SmsCodeTextWatcher(AddCardSmsCheckActivity activity) {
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
		activity.ac_card_sms_check_btn_next.setEnabled(s.toString().trim().length() > 0);
	}
}
