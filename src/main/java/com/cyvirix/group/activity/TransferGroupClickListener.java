package com.cyvirix.group.activity;

import android.view.View;

class TransferGroupClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;

    TransferGroupClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, and then the transfer runs with exitGroup, so the owner
        // leaves after handing over the group.
        activity.dismissCommonDialog();
        activity.transferGroup(GroupSettingActivity.exitGroup);
    }
}
