/*
 * On the close callback, runs the activity's onBack step and then finishes it, so onBack always
 * runs before the activity closes.
 */
package com.cyvirix.my.activity;

import com.cyvirix.kubang.views.ClickCallback;

/**
 * 【修改生日界面】关闭按钮点击监听
 */
class ModifyBirthdayCloseListener implements ClickCallback {

    final ModifyBirthdayActivity activity;

    ModifyBirthdayCloseListener(ModifyBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.onBack();
        activity.finish();
    }
}
