/*
 * Click handler that only closes the settings screen's common dialog, with no other action taken.
 */
package com.cyvirix.group.activity;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;

    CancelDialogClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
    }
}
