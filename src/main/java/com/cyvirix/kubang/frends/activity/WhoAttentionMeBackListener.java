/*
 * Closes the who-follows-me screen by finishing its activity when the callback fires.
 */
package com.cyvirix.kubang.frends.activity;

import com.cyvirix.kubang.views.ClickCallback;

class WhoAttentionMeBackListener implements ClickCallback {
    final WhoAttentionMeActivity activity;

    WhoAttentionMeBackListener(WhoAttentionMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
