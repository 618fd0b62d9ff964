/*
 * Dismiss listener for a dialog on PushCampaignCenterActivity. onDismiss takes no action, so
 * closing the dialog triggers nothing here.
 */
package com.cyvirix.kubang.activity;

import android.content.DialogInterface;

class PushCampaignDismissListener implements DialogInterface.OnDismissListener {

    final PushCampaignCenterActivity activity;

    PushCampaignDismissListener(PushCampaignCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
