/*
 * List adapter for a group's online members, tied to its fragment. Item views are inflated once
 * and reused, each bound with the fragment's current role and the member at that position. Both
 * notify methods rewrite the fragment's emptyText header with the current count before the base
 * notification.
 */
package com.cyvirix.group.activity;

import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.views.GroupOnlineItemView;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

class GroupOnlineAdapter extends GenericListAdapter<GroupMember> {
    final GroupOnlineFragment fragment;

    public GroupOnlineAdapter(GroupOnlineFragment fragment, List list) {
        super(list);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupOnlineItemView itemView;
        if (convertView == null) {
            itemView = GroupOnlineItemView.inflate(fragment.getActivity());
            // Set only on newly inflated views; recycled views keep the listener they were given
            // then.
            itemView.setOnlineClickL(fragment);
        } else {
            itemView = (GroupOnlineItemView) convertView;
        }
        itemView.bindMember(fragment.role, getItem(position));
        return itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        if (fragment.emptyText != null) {
            fragment.emptyText.setText("在线列表(" + getCount() + ")");
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        if (fragment.emptyText != null) {
            fragment.emptyText.setText("在线列表(" + getCount() + ")");
        }
        super.notifyDataSetInvalidated();
    }
}
