/*
 * Feeds SafeKeyboardView key presses into the cashier's PasswordView. Digit keys append their
 * value to the current password, delete removes the last character, and all other keys are
 * ignored.
 */
package com.cyvirix.kzhuopay;

import com.cyvirix.kzhuopay.bindcard.view.KeyboardKey;
import com.cyvirix.kzhuopay.bindcard.view.OnKeyDownListener;

class SafeKeyboardListener implements OnKeyDownListener {
 final   KPayActivity activity;
    SafeKeyboardListener(KPayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onKeyDown(KeyboardKey key) {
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
                activity.passwordV.setPassword(activity.passwordV.getPassword() + key.getValue());
                break;
            case KEY_DELETE:
                String pwd = activity.passwordV.getPassword();
                // The guard keeps substring from receiving -1 when the field is already empty or
                // null.
                if (pwd != null && pwd.length() > 0) {
                    activity.passwordV.setPassword(pwd.substring(0, pwd.length() - 1));
                }
                break;
            default:
                break;
        }

    }
}
