/*
 * Invite button on the create-success dialog. It opens the person picker in INVITATION mode for
 * the new group's id with no preselected list, then finishes the creating activity.
 */
package com.cyvirix.group.activity;

import android.view.View;

class InviteFriendsListener implements View.OnClickListener {
    final CreateGroupTask task;
    final String groupHxId;

    InviteFriendsListener(CreateGroupTask task, String groupHxId) {
        this.task = task;
        this.groupHxId = groupHxId;
    }

    public void onClick(View view) {
        this.task.activity.startActivity(SelectPersonActivity.getLaunchIntent(this.task.activity, SelectPersonMode.INVITATION, -1, null, this.groupHxId, 1));
        this.task.activity.finish();
    }
}
