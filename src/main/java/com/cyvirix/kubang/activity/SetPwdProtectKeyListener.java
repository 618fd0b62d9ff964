/*
 * Key handler for the on-screen number pad of SetPwdProtectActivity. It edits the password view's
 * text one key at a time.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kzhuopay.bindcard.view.KeyboardKey;
import com.cyvirix.kzhuopay.bindcard.view.OnKeyDownListener;

class SetPwdProtectKeyListener implements OnKeyDownListener {
    final SetPwdProtectActivity activity;

    SetPwdProtectKeyListener(SetPwdProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyDown(KeyboardKey key) {
        String currentPwd;
        switch (key) {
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
                // Digit keys append key.getValue() to the current password, and the view is then
                // given the whole new string. For example, "12" plus KEY_3 becomes "123".
                currentPwd = activity.auth_pwd_passwordview.getPassword() + key.getValue();
                activity.auth_pwd_passwordview.setPassword(currentPwd);
                break;
            case KEY_DELETE:
                currentPwd = activity.auth_pwd_passwordview.getPassword();
                // Delete removes the last character and does nothing when the password is null or
                // empty. Other keys match no case and are ignored.
                if (currentPwd != null && currentPwd.length() > 0) {
                    currentPwd = currentPwd.substring(0, currentPwd.length() - 1);
                    activity.auth_pwd_passwordview.setPassword(currentPwd);
                }
                break;
        }
    }

}
