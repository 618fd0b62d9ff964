/*
 * Keeps the charge dialog's confirm button enabled exactly while the amount field holds at least
 * one character; only onTextChanged does any work.
 */
package com.cyvirix.kubang.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvirix.kubang.utils.AppUtils;

/**
 * 充值金额填写监听，主要写来控制确认按钮可操作性
 * 
 */
class ChargeAmountWatcher implements TextWatcher {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// Reads chargeAmt directly instead of s, and only its length counts, so any character
			// enables the button; errors are reported rather than thrown.
			if (dialog.chargeAmt.getText().length()  < 1) {
				dialog.confirm.setEnabled(false);
			}else {
				dialog.confirm.setEnabled(true);
			}
		} catch (Exception e) {
			AppUtils.reportError(dialog.getApplicationContext(), e);
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	final ChargeDialog dialog;

	ChargeAmountWatcher(ChargeDialog chargeDialog) {
		this.dialog = chargeDialog;
	}
}
