/*
 * Drives a three-step pay-password change from a password view's events, chosen by the activity's
 * inputMode. In mode 1 a finished entry is the old password and goes to checkPayPwd. In mode 2 it
 * is the first new entry and the mode moves to 3. In mode 3 it is checked against the first entry.
 * The listener reads and writes the activity's fields directly, so inputMode, new_pwd1, new_pwd2
 * and the views are state it shares with the activity.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.text.TextUtils;
import android.view.View;

import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordChangedListener;

class ModifyPayPwdInputListener implements PasswordChangedListener {
    final ModifyPayPasswordActivity activity;

    ModifyPayPwdInputListener(ModifyPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        switch (activity.inputMode) {
            case 3:
                activity.new_pwd2 = text;
                // While the confirmation is being edited, any text under six characters hides the
                // confirm button, so a match shown earlier cannot be submitted after the text is
                // shortened.
                if (TextUtils.isEmpty(activity.new_pwd2)
                        || activity.new_pwd2.length() < 6) {
                    activity.tv_confirm_btn.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInputFinish(String text) {
        switch (activity.inputMode) {
            case 1:
                activity.old_pwd = text;
                activity.checkPayPwd(text);
                break;
            case 2:
                activity.auth_pwd_label.setText("请再次输入新的支付密码");
                // Clearing the view lets the confirmation start empty, and mode 3 makes the next
                // finished entry be compared.
                activity.auth_pwd_passwordview.setPassword(null);
                activity.inputMode = 3;
                activity.new_pwd1 = text;
                break;
            case 3:
                activity.new_pwd2 = text;
                // A mismatch or a missing first entry sends the flow back to mode 2 and clears
                // both entries, so the user re-enters both.
                if (TextUtils.isEmpty(activity.new_pwd1)
                        || !activity.new_pwd1.equals(activity.new_pwd2)) {
                    activity.tv_confirm_btn.setVisibility(View.GONE);
                    ToastUtils.showToast( "两次密码输入不一致,请重新输入");

                    activity.inputMode = 2;
                    activity.auth_pwd_label.setText("请输入新的支付密码");
                    activity.auth_pwd_passwordview.setPassword(null);
                    activity.new_pwd1 = null;
                    activity.new_pwd2 = null;

                } else {
                    // When the entries match, the keyboard is hidden and the confirm button is
                    // shown.
                    activity.safeKeyboardView.hide();
                    activity.tv_confirm_btn.setVisibility(View.VISIBLE);

                }
                break;
            default:
                break;
        }
    }

}
