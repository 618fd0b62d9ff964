/*
 * Maps on-screen keypad presses to the password view of AuthPayPwdActivity. Digit keys append
 * their value, delete removes the last character, and any other key is ignored.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import com.cyvirix.kzhuopay.bindcard.view.KeyboardKey;
import com.cyvirix.kzhuopay.bindcard.view.OnKeyDownListener;

class PayPwdKeyboardListener implements OnKeyDownListener {

    final AuthPayPwdActivity activity;

    PayPwdKeyboardListener(AuthPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyDown(KeyboardKey value) {
        switch (value) {
        case KEY_0:
        case KEY_1:
        case KEY_2:
        case KEY_3:
        case KEY_4:
        case KEY_5:
        case KEY_6:
        case KEY_7:
        case KEY_8:
        case KEY_9:
            activity.auth_pwd_passwordview.setPassword(activity.auth_pwd_passwordview.getPassword() + value.getValue());
            break;
        case KEY_DELETE:
            String pwd = activity.auth_pwd_passwordview.getPassword();
            // Delete on a null or empty password does nothing, so no substring is taken at length
            // zero.
            if (pwd != null && pwd.length() > 0) {
                activity.auth_pwd_passwordview.setPassword(pwd.substring(0, pwd.length() - 1));
            }
            break;
        default:
            break;
        }
    }
}
