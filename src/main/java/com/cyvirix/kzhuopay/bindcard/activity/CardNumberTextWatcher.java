/*
 * Enables the step-one next button only while the card number, with separators stripped, has at
 * least 14 characters, and rechecks this after every edit.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.text.Editable;

import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kzhuopay.bindcard.view.TextChangeCallback;

class CardNumberTextWatcher implements TextChangeCallback {
	final AddCardStepOneActivity activity;

	CardNumberTextWatcher(AddCardStepOneActivity addCardStepOneActivity) {
		this.activity = addCardStepOneActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String bankNum = activity.ac_card_edit_account.getNonSeparatorText();
		// only the length is logged, never the card number itself
		LogUtils.log("devuser", "AddCardStepOneActivity bankNum length=" + (bankNum == null ? 0 : bankNum.length()));
		// Null text counts as too short. For example, 13 digits keep the button disabled and 14
		// digits enable it.
		if ((null != bankNum) && (bankNum.length() >= 14)) {
			activity.ac_card_step_one_btn_next.setEnabled(true);
		} else {
			activity.ac_card_step_one_btn_next.setEnabled(false);
		}
	}
}
