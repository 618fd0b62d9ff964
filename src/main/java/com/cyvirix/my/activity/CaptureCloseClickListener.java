/*
 * Finishes the owning CaptureActivity when its ClickCallback fires, and does no other cleanup
 * here.
 */
package com.cyvirix.my.activity;

import com.cyvirix.kubang.views.ClickCallback;

/**
 * 关闭按钮点击监听
 */
class CaptureCloseClickListener implements ClickCallback {

    final CaptureActivity activity;

    CaptureCloseClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
