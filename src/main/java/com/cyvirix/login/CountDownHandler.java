/*
 * Drives a per-second countdown on the register screen's SMS button through messages the handler
 * posts to itself. Each CODE_REFRESHTIME message carries the seconds left in arg1. While arg1 is
 * positive, the button is disabled, shows the seconds, and a new message with arg1 - 1 is queued
 * one second later. At zero the button is enabled again with its default label.
 * RegisterActivity.onDestroy removes pending messages by the same code.
 */
package com.cyvirix.login;

import android.os.Handler;
import android.os.Message;

class CountDownHandler extends Handler{
    final RegisterActivity activity;

    CountDownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case RegisterActivity.CODE_REFRESHTIME: {
                    int arg1 = msg.arg1;
                    if (arg1 > 0) {
                        if (activity.requestSmsV.isEnabled()) {
                            activity.requestSmsV.setEnabled(false);
                        }
                        activity.requestSmsV.setText(arg1 + "秒");
                        Message message = activity.timeHandler.obtainMessage();
                        message.what = RegisterActivity.CODE_REFRESHTIME;
                        message.arg1 = arg1 - 1;
                        activity.timeHandler.sendMessageDelayed(message, 1000);
                    } else {
                        activity.requestSmsV.setEnabled(true);
                        activity.requestSmsV.setText("获取验证码");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
