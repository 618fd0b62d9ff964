/*
 * Password listener for AuthPayPwdActivity that ignores each change and passes the finished
 * password to checkPayPwd once input is complete.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import com.cyvirix.kzhuopay.bindcard.view.passwordview.PasswordChangedListener;

class PayPwdInputListener implements PasswordChangedListener {

    final AuthPayPwdActivity activity;

    PayPwdInputListener(AuthPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String password) {
    }

    @Override
    public void onInputFinish(String password) {
        activity.checkPayPwd(password);
    }
}
