package com.cyvirix.kubang.views;

import android.widget.Toast;

/**
 * Runnable that reports a failed share. It prints the error and offers it to the view's handler. A
 * "share failed" toast appears only when there is no handler or the handler does not accept the
 * error.
 */
class ShareFailureTask implements Runnable {

    final ShareGridView view;
    private final Throwable error;

    ShareFailureTask(ShareGridView shareGridView, Throwable error) {
        this.view=shareGridView;
        this.error=error;
    }

    @Override
    public void run() {
        try{
            error.printStackTrace();
            boolean isHandled = view.handler != null ? view.handler.accepts(error) : false;
            if (!isHandled) {
                Toast.makeText(view.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
