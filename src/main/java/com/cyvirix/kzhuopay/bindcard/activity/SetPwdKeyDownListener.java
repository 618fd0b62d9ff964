/*
 * Maps keypad keys on the set-password screen to edits of the password view: digits append, delete
 * removes the last character, and other keys are ignored.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import com.cyvirix.kzhuopay.bindcard.view.KeyboardKey;
import com.cyvirix.kzhuopay.bindcard.view.OnKeyDownListener;

/**
 * 手机安全键盘KeyDownListener
 */
class SetPwdKeyDownListener implements OnKeyDownListener{

    final SetPayPasswordActivity activity;

    SetPwdKeyDownListener(SetPayPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onKeyDown(KeyboardKey key) {
        switch (key) {
            case KEY_DELETE:
                String pwd = activity.auth_pwd_passwordview.getPassword();
                // The guard stops substring(0, -1) from throwing on an empty password; for
                // example, 123 becomes 12.
                if (pwd != null && pwd.length() > 0) {

                    activity.auth_pwd_passwordview.setPassword(pwd.substring(0, pwd.length() - 1));
                }
                break;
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
                // Appends the key's value to the current text; no length limit is checked here.
                activity.auth_pwd_passwordview.setPassword(activity.auth_pwd_passwordview.getPassword() + key.getValue());
                break;
            default:
                break;
        }
    }
}
