package com.cyvirix.group.activity;

import android.view.View;

class TransferGroupClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;

    TransferGroupClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, and then the transfer runs with value 4.
        activity.dismissCommonDialog();
        activity.transferGroup(4);
    }
}
