/*
 * Click listener that calls PushCampaignCenterActivity's showShareDialog when its view is tapped.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class PushCampaignShareClickListener implements View.OnClickListener {

    final PushCampaignCenterActivity activity;

    PushCampaignShareClickListener(PushCampaignCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
    }

}
