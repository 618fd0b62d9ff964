package com.cyvirix.chat.activity;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	
    final XiaokaiLoadTask host;

    /**
     * Keeps the owning task so dismissal can reach its activity.
     */
    FinishOnDismissListener(XiaokaiLoadTask host) {
        this.host = host;
    }

    /**
     * Dismissing the dialog by any means also finishes the activity.
     */
    public void onDismiss(DialogInterface dialoginterface) {
        host.activity.finish();
    }
}
