/*
 * Countdown that shows the seconds left on the register SMS button and keeps it disabled. When
 * time runs out, it enables the button again with its default label.
 */
package com.cyvirix.login;

import android.os.CountDownTimer;

/**短信请求计时器*/
class RegisterCountDownTimer extends CountDownTimer{
    final RegisterActivity activity;

    RegisterCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A direct onTick(0) call, as RegisterActivity makes, takes the else branch and also
        // cancels the timer. Example: 59500 ms left shows 59 because of integer division.
        if(millisUntilFinished>0){
            activity.requestSmsV.setText((millisUntilFinished/1000)+"秒");
            activity.requestSmsV.setEnabled(false);
        }else {
            activity.requestSmsV.setEnabled(true);
            activity.requestSmsV.setText("获取验证码");
            cancel();
        }
    }

    @Override
    public void onFinish() {
        activity.requestSmsV.setEnabled(true);
        activity.requestSmsV.setText("获取验证码");
    }
}
