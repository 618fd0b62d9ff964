/*
 * List adapter for group join requests: it inflates a request item view when none can be reused,
 * fills it with the request at that position and routes its clicks to the activity.
 */
package com.cyvirix.group.activity;

import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.group.model.GroupJoinRequest;
import com.cyvirix.group.views.GroupRequestItemView;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

class GroupRequestAdapter extends GenericListAdapter<GroupJoinRequest> {
    final GroupRequestListActivity activity;

    public GroupRequestAdapter(GroupRequestListActivity activity, List list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupRequestItemView itemView;
        if (convertView == null) {
            itemView = GroupRequestItemView.inflate(activity);
        } else {
            itemView = (GroupRequestItemView) convertView;
        }
        itemView.setRequestData(getItem(position));
        // Set on every bind, for new and reused views alike.
        itemView.setOnClickListener(activity);
        return itemView;
    }
}
