package com.cyvirix.login;

import android.view.View;

/** 资料向导第二步的“跳过”：结束向导 */
class SkipClickListener implements View.OnClickListener {
    final EditUserInfoActivityTwo activity;

    SkipClickListener(EditUserInfoActivityTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
