/*
 * Row click handler that opens the profile of the manager at the captured position, passing the
 * activity's group id and role. The item is looked up at click time from the adapter's current
 * items.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;

class OpenMemberProfileListener implements View.OnClickListener {
    final ManagerListAdapter adapter;
    final int position;

    OpenMemberProfileListener(ManagerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        this.adapter.activity.context.startActivity(PersonalHomePageActivity.getLaunchIntent(this.adapter.activity.context, ((GroupMember) this.adapter.getItem(this.position)).getUserId(), this.adapter.activity.groupHxId, this.adapter.activity.role));
    }
}
