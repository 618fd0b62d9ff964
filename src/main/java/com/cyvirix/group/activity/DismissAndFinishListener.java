/*
 * Button handler on the create-success dialog that closes the task's activity's common dialog and
 * then finishes that activity.
 */
package com.cyvirix.group.activity;

import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
    final CreateGroupTask task;

    DismissAndFinishListener(CreateGroupTask task) {
        this.task = task;
    }

    public void onClick(View view) {
        this.task.activity.dismissCommonDialog();
        this.task.activity.finish();
    }
}
