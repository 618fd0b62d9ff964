package com.cyvirix.kubang.frends.widget;

class BackRunnable implements Runnable {
    final WebViewCloseCallback owner;

    BackRunnable(WebViewCloseCallback paramWebViewCallback) {
        this.owner = paramWebViewCallback;
    }

    @Override
    public void run() {
        // Uses the same position 0 as the close button.
        if (this.owner.owner.backClickListener != null)
            this.owner.owner.backClickListener.onItemSelected(0);
    }
}
