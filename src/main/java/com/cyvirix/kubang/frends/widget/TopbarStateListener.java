/*
 * Bridges topbar messages from the web page to the detail view. Each callback wraps its value in a
 * task posted to the owner Activity's UI thread: onMessage sets the background color, onStatus the
 * text color, and onCode the close or back state.
 */
package com.cyvirix.kubang.frends.widget;

import android.app.Activity;

import com.cyvirix.kubang.views.ResultListener;

class TopbarStateListener implements ResultListener {
    final HongBaoDetailView owner;

    TopbarStateListener(HongBaoDetailView detailView) {
        this.owner = detailView;
    }

    @Override
    public void onMessage(String message) {
        ((Activity) this.owner.context).runOnUiThread(new BgColorRunnable(this, message));
    }

    @Override
    public void onStatus(int status) {
        ((Activity) this.owner.context).runOnUiThread(new TextColorRunnable(this, status));
    }

    @Override
    public void onCode(int code) {
        // Stored at once on the calling thread, before the posted task updates the topbar.
        this.owner.topBarStatus = code;
        ((Activity) this.owner.context).runOnUiThread(new BackArrowRunnable(this, code));
    }

}
