/*
 * Click handler that closes the settings screen's common dialog and does nothing else.
 */
package com.cyvirix.group.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;

    DismissDialogClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
    }
}
