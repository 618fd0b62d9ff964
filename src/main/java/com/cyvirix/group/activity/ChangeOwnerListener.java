package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember2;

class ChangeOwnerListener implements View.OnClickListener {
    final SelectPersonActivity activity;
    final GroupMember2 member;

    ChangeOwnerListener(SelectPersonActivity activity, GroupMember2 member) {
        this.activity = activity;
        this.member = member;
    }

    /**
     * Closes the confirmation dialog first, then starts handing group ownership to the chosen
     * member.
     */
    public void onClick(View v) {
        activity.dismissCommonDialog();
        activity.startChangeGroupOwner(member);
    }
}
