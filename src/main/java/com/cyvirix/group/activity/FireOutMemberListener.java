/*
 * Dialog button handler that removes the captured member through the activity's fireOutMember,
 * then closes the activity's common dialog, in that order.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember;

class FireOutMemberListener implements View.OnClickListener {
    final GroupMemberActivity activity;
    final GroupMember member;

    FireOutMemberListener(GroupMemberActivity activity, GroupMember member) {
        this.activity = activity;
        this.member = member;
    }

    public void onClick(View v) {
        this.activity.fireOutMember(this.member);
        this.activity.dismissCommonDialog();
    }
}
