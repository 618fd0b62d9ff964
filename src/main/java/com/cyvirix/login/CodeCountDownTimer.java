package com.cyvirix.login;

import android.os.CountDownTimer;

/**短信请求计时器（找回密码）*/
class CodeCountDownTimer extends CountDownTimer {
    final GetbackPwdActivity activity;

    CodeCountDownTimer(GetbackPwdActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A call with 0 resets the button and stops the timer.
        if (millisUntilFinished > 0) {
            activity.requestAuthV.setText((millisUntilFinished / 1000) + "秒");
            activity.requestAuthV.setEnabled(false);
        } else {
            activity.requestAuthV.setEnabled(true);
            activity.requestAuthV.setText("获取验证码");
            cancel();
        }
    }

    @Override
    public void onFinish() {
        activity.requestAuthV.setEnabled(true);
        activity.requestAuthV.setText("获取验证码");
    }
}
