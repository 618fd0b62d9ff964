package com.cyvirix.login;

import android.os.Handler;
import android.os.Message;

/**
 * Counts down arg1 seconds on the SMS button of GetbackPwdActivity, re-posting itself once per
 * second (message GetbackPwdActivity.CODE_REFRESHTIME).
 */
class AuthCodeTimeHandler extends Handler {
    final GetbackPwdActivity activity;

    AuthCodeTimeHandler(GetbackPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != GetbackPwdActivity.CODE_REFRESHTIME) {
            return;
        }
        if (msg.arg1 > 0) {
            activity.requestAuthV.setEnabled(false);
            activity.requestAuthV.setText(msg.arg1 + "秒");
            Message next = obtainMessage(GetbackPwdActivity.CODE_REFRESHTIME, msg.arg1 - 1, 0);
            sendMessageDelayed(next, 1000);
        } else {
            activity.requestAuthV.setEnabled(true);
            activity.requestAuthV.setText("获取验证码");
        }
    }
}
