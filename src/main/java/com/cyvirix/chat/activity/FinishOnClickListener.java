package com.cyvirix.chat.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	
    final XiaokaiLoadTask host;

    /**
     * Keeps the owning task so the click can reach its activity.
     */
    FinishOnClickListener(XiaokaiLoadTask host) {
        this.host = host;
    }

    /**
     * Any click on this view closes the whole activity, not just a dialog.
     */
    public void onClick(View view) {
        host.activity.finish();
    }
}
