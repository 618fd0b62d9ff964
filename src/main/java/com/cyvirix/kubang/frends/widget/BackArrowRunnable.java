/*
 * UI-thread task that switches the detail view's topbar. Code 0 hides the arrow and shows 关闭, code
 * 1 shows the arrow and 返回, and any other code leaves the topbar unchanged.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

class BackArrowRunnable implements Runnable {
    final int mode;
    final TopbarStateListener owner;

    BackArrowRunnable(TopbarStateListener listener, int mode) {
        this.owner = listener;

        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            owner.owner.topBar.setBackArrowVisible(View.GONE);
            owner.owner.topBar.setLeftText("关闭", new TopbarCloseClickListener(this));
        } else if (mode == 1) {
            owner.owner.topBar.setBackArrowVisible(View.VISIBLE);
            owner.owner.topBar.setLeftText("返回", new TopbarBackClickListener(this));
        }
    }
}
