/*
 * Shows a group's member section: a title row and a grid backed by `GroupMemberAdapter`.
 * `createView` inflates the views and must run before `setGroupInfo`. `setGroupInfo` stores the
 * group, which the adapter reads for the role. It then sets the title and rebuilds the adapter.
 * The same listener handles title and grid-cell clicks: a member cell opens that person's home
 * page, the add cell opens an invitation picker, and the title opens the full member list.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.group.activity.GroupMemberActivity;
import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.group.activity.SelectPersonMode;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.widget.MyGridView;

import java.util.List;

public class GroupMembersView implements View.OnClickListener {

    private Context context;
    private View view;
    private GroupMemberAdapter adapter;
    private List<GroupMember> members;
    private MyGridView gridView;
    private TextView title;
    /**
     * Package-visible so `GroupMemberAdapter` can read the role directly; it stays null until
     * `setGroupInfo` runs.
     */
    GroupInfo groupInfo;

    public View getView() {
        return view;
    }

    public View createView(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.widget_group_members, null);

        title = (TextView) view.findViewById(R.id.tv_name);
        gridView = (MyGridView) view.findViewById(R.id.gridview);

        title.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.hx_image: {
                    // The adapter tags member cells with their `GroupMember` and the add cell with
                    // null.
                    if (v.getTag() != null) {

                        GroupMember member = (GroupMember) v.getTag();
                        Intent intent = PersonalHomePageActivity.getLaunchIntent(context, member.getUserId(), groupInfo.getGroupHxId(), groupInfo.getRole());
                        context.startActivity(intent);
                    } else {

                        // Opens the person picker in invitation mode for this group's hx id.
                        Intent intent = SelectPersonActivity.getLaunchIntent(context, SelectPersonMode.INVITATION, -1,
                                null, groupInfo.getGroupHxId(), -1);
                        context.startActivity(intent);
                    }
                    break;
                }
                case R.id.tv_name: {
                    // Only the hx id and the role are filled in the summary handed to the member
                    // list screen.
                    GroupSummary group = new GroupSummary();
                    group.grouphxid = groupInfo.getGroupHxId();
                    group.role = groupInfo.getRole();
                    Intent intent = GroupMemberActivity.getLaunchIntent(context, group);
                    context.startActivity(intent);
                    break;
                }
            }
        } catch (Exception e) {
            // Failures, including a title click before `setGroupInfo` has stored a group, are
            // printed and swallowed.
            e.printStackTrace();
        }
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
        // A positive count is appended to the title, for example 12 gives "(12)"; zero or a
        // negative count shows the bare title.
        if (groupInfo.getCurrentMember() > 0) {
            title.setText(String.format("全部群成员 (%d)", groupInfo.getCurrentMember()));
        } else {
            title.setText("全部群成员");
        }
        members = groupInfo.getGroupMemberList();
        // The member list must be non-null. An empty list hides the grid; otherwise a new adapter
        // is built on every call.
        if (members.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            adapter = new GroupMemberAdapter(this, members, context);
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
        }

    }
}
