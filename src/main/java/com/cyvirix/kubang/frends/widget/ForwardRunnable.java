/*
 * UI-thread task for the page's reset request. It reports position 1 to the detail view's
 * PositionSelectListener, if one is set.
 */
package com.cyvirix.kubang.frends.widget;

class ForwardRunnable implements Runnable {
    final WebViewCloseCallback owner;

    ForwardRunnable(WebViewCloseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.owner.backClickListener != null)
            this.owner.owner.backClickListener.onItemSelected(1);
    }
}
