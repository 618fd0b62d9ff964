/*
 * Runnable that calls the campaign activity's onBackClick. PushCampaignCallback.reset posts it to
 * the UI thread.
 */
package com.cyvirix.kubang.activity;

class PushCampaignBackTask implements Runnable {
    final PushCampaignCallback callback;

    PushCampaignBackTask(PushCampaignCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.onBackClick();
    }
}
