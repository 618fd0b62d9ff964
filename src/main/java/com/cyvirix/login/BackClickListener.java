package com.cyvirix.login;

import android.view.KeyEvent;

import com.cyvirix.kubang.views.ClickCallback;

/** 资料向导第二步的返回：和返回键一样回到第一步 */
class BackClickListener implements ClickCallback {
    final EditUserInfoActivityTwo activity;

    BackClickListener(EditUserInfoActivityTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
