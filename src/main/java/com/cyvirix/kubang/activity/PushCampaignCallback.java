/*
 * WebViewCallback that turns web-page requests into actions on PushCampaignCenterActivity.
 * dismissDialog finishes the activity, and reset runs its back handling.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.WebViewCallback;

class PushCampaignCallback implements WebViewCallback {

    final PushCampaignCenterActivity activity;

    PushCampaignCallback(PushCampaignCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dismissDialog() {
        // runOnUiThread makes the activity calls run on the main thread, whatever thread invokes
        // the callback.
        activity.runOnUiThread(new PushCampaignFinishTask(this));
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void reset() {
        activity.runOnUiThread(new PushCampaignBackTask(this));
    }
}
