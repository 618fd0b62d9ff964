/*
 * Runnable that finishes the campaign activity. PushCampaignCallback.dismissDialog posts it to the
 * UI thread.
 */
package com.cyvirix.kubang.activity;

class PushCampaignFinishTask implements Runnable {
    final PushCampaignCallback callback;

    PushCampaignFinishTask(PushCampaignCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.finish();
    }
}
