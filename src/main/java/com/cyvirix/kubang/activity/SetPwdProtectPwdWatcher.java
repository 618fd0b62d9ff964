/*
 * Password listener for SetPwdProtectActivity that ignores partial input. When entry is finished,
 * it stores the password in old_pwd and then checks it with checkPayPwd.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordChangedListener;

class SetPwdProtectPwdWatcher implements PasswordChangedListener {

    final SetPwdProtectActivity activity;

    SetPwdProtectPwdWatcher(SetPwdProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onInputFinish(String password) {
        activity.old_pwd = password;
        activity.checkPayPwd(password);
    }

}
