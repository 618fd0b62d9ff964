/*
 * Item click handler for the groups list on PersonalHomePageActivity. It reads the GroupInfo at
 * the clicked position from groupAdapter and opens GroupInfoActivity for that group.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.my.model.GroupInfo;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalHomePageActivity activity;

    GroupItemClickListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            GroupInfo groupInfo = (GroupInfo) activity.groupAdapter.getItem(position);
            // Only the group's hx id is copied into the GroupSummary, so the info screen is
            // launched with that single field set.
            GroupSummary groupSummary = new GroupSummary();
            groupSummary.grouphxid = groupInfo.getGroupHxId();
            Intent intent = GroupInfoActivity.getLaunchIntent(activity, groupSummary);
            activity.startActivity(intent);
        } catch (Exception e) {
            // A failed cast or lookup is printed, and the click then has no effect.
            e.printStackTrace();
        }
    }

}
