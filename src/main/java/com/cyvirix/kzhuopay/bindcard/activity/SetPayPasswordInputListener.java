/*
 * Steps the new-password entry through the activity's inputMode, where mode 2 takes the first
 * entry and mode 3 the confirmation. Finishing in mode 2 stores the password, clears the view and
 * moves to mode 3. Finishing in mode 3 compares both entries: a match hides the secure keyboard
 * and shows the done button. A mismatch or an empty first entry shows a toast, resets to mode 2
 * and clears both stored passwords.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.text.TextUtils;
import android.view.View;

import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordChangedListener;

class SetPayPasswordInputListener implements PasswordChangedListener {
	final SetPayPasswordActivity activity;

	SetPayPasswordInputListener(SetPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(String text) {

		switch (activity.inputMode) {
		// confirming the new password
		case 3:
			activity.new_pwd2 = text;
			// While confirming, text that is null or shorter than 6 characters hides the done
			// button, so editing a finished entry withdraws the button until input finishes again.
			if ((null != activity.new_pwd2) && (activity.new_pwd2.length() >= 6)) {

			} else {
				activity.ac_pwd_btn_done.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onInputFinish(String pwd) {
		switch (activity.inputMode) {
		// entering the new password
		case 2:
			activity.auth_pwd_label.setText("请再次输入新的支付密码");
			activity.auth_pwd_passwordview.setPassword(null);
			activity.inputMode = 3;
			activity.new_pwd1 = pwd;
			break;
		// confirming the new password
		case 3:
			activity.new_pwd2 = pwd;
			if (!TextUtils.isEmpty(activity.new_pwd1) && activity.new_pwd1.equals(activity.new_pwd2)) {
				activity.safeKeyboardView.hide();
				activity.ac_pwd_btn_done.setVisibility(View.VISIBLE);
			} else {
				activity.ac_pwd_btn_done.setVisibility(View.GONE);
				ToastUtils.showToast("两次密码输入不一致,请重新输入");
				activity.inputMode = 2;
				activity.auth_pwd_label.setText("请输入新的支付密码");
				activity.auth_pwd_passwordview.setPassword(null);
				activity.new_pwd1 = null;
				activity.new_pwd2 = null;
			}
			break;
		default:
			break;
		}

	}
}
