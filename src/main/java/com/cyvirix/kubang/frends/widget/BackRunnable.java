/*
 * UI-thread task for the page's close request. It reports position 0 to the detail view's
 * PositionSelectListener, if one is set.
 */
package com.cyvirix.kubang.frends.widget;

class BackRunnable implements Runnable {
    final WebViewCloseCallback owner;

    BackRunnable(WebViewCloseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.owner.backClickListener != null)
            this.owner.owner.backClickListener.onItemSelected(0);
    }
}
