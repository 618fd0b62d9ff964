/*
 * Closes the settings dialog, then starts leaving the group through the activity's exitGroup
 * method.
 */
package com.cyvirix.group.activity;

import android.view.View;

class ExitGroupClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;

    ExitGroupClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
        activity.exitGroup();
    }
}
