/*
 * Click handler that opens the person picker in MANAGER mode for the activity's group. It passes a
 * list made of the adapter's current managers plus the signed-in user's own membership record, and
 * waits for the reply under CODE_SETMANAGER.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.prefs.AppPrefs;

import java.util.ArrayList;

class AddManagerListener implements View.OnClickListener {
    final GroupMangerListActivity activity;

    AddManagerListener(GroupMangerListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ArrayList<GroupMember> managers = null;
        try {
            ArrayList<GroupMember> gManagers = (ArrayList<GroupMember>) this.activity.adapter.getItems();
            if (gManagers != null) {
                // ArrayList.clone is a shallow copy. Adding the user's own record below therefore
                // leaves the adapter's list untouched.
                managers = (ArrayList) gManagers.clone();
            } else {
                managers = new ArrayList();
            }
            // The user's own record is looked up by the stored user id within this group. It is
            // added only when found.
            GroupMember myGroupMember = GroupDao.getInstance().getGroupMember(AppPrefs.getHxUserId(), this.activity.groupHxId);
            if (myGroupMember != null) {
                managers.add(myGroupMember);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The picker still opens if anything above throws. In that case managers may be null or
        // lack the user's own entry.
        this.activity.startActivityForResult(SelectPersonActivity.getLaunchIntent(this.activity.context, SelectPersonMode.MANAGER, 1, managers, this.activity.groupHxId, -1), GroupMangerListActivity.CODE_SETMANAGER);
    }
}
