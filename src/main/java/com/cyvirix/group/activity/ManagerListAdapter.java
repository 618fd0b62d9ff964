/*
 * List adapter for the group's managers. Each row is a GroupManagerView whose delete button
 * reports to this adapter and whose row click opens that member's profile. Removing a manager
 * starts a RemoveManagerTask after passing the previous task to AppUtils.cancelTasks.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.views.GroupManagerView;
import com.cyvirix.kubang.adapter.GenericListAdapter;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

class ManagerListAdapter extends GenericListAdapter<GroupMember> implements View.OnClickListener {
    final GroupMangerListActivity activity;
    /**
     * Most recent removal task. It is kept so the next removal can hand it to cancelTasks before
     * starting a new one.
     */
    private AsyncTask<String, String, ResponseHolder<JSONObject>> pendingTask;

    public ManagerListAdapter(GroupMangerListActivity activity, List data) {
        super(data);
        this.activity = activity;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        GroupManagerView managerView;
        if (convertView == null) {
            // The delete listener is attached only when a view is inflated. Recycled views keep
            // the listener they already have.
            managerView = GroupManagerView.inflate(this.activity);
            managerView.setDeleteClickL(this);
        } else {
            managerView = (GroupManagerView) convertView;
        }
        // The row click listener is replaced on every bind because a recycled view may now show a
        // different position.
        managerView.setOnClickListener(new OpenMemberProfileListener(this, pos));
        managerView.setMemberData((GroupMember) getItem(pos));
        return managerView;
    }

    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // The clicked view's tag must hold the GroupMember to remove.
                case R.id.manager_btn:
                    removeManager((GroupMember) v.getTag());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeManager(GroupMember member) {
        AppUtils.cancelTasks(true, this.pendingTask);
        this.pendingTask = new RemoveManagerTask(this, member);
        // The single empty-string parameter is ignored; RemoveManagerTask reads only its own
        // fields.
        this.pendingTask.execute(new String[]{""});
    }
}
