/*
 * Dialog button handler that first closes the activity's common dialog, then starts the
 * group-owner change for the member captured at construction.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember;

class ChangeOwnerListener implements View.OnClickListener {
    final SelectPersonActivity activity;
    final GroupMember member;

    ChangeOwnerListener(SelectPersonActivity activity, GroupMember member) {
        this.activity = activity;
        this.member = member;
    }

    public void onClick(View v) {
        activity.dismissCommonDialog();
        activity.startChangeGroupOwner(member);
    }
}
