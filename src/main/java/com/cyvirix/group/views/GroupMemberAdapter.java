/*
 * Supplies the cells of a group member grid for `GroupMembersView`. It reads that view's
 * `groupInfo` role to decide the cell count, and it sets that view as the click listener of every
 * cell. Visitors see every member and no add cell. Other roles see at most four members plus a
 * trailing add cell. `groupInfo` must be set before the grid asks for a count.
 */
package com.cyvirix.group.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.List;

/**
 * 群成员的adapter
 */
class GroupMemberAdapter extends BaseAdapter {

    Context context;
    List<GroupMember> members;
    private int itemWidth;
    final GroupMembersView memberSection;

    public GroupMemberAdapter(GroupMembersView memberSection, List members, Context context) {
        this.memberSection = memberSection;
        this.members = members;
        this.context = context;
        // Screen width minus an 11dp margin on each side, split into five columns. For example, a
        // 1080px screen at 3x density loses 66px, giving (1080-66)/5 = 202px per cell.
        itemWidth = (AppUtils.getScreenWidth((Activity) context) - (AndroidUtils.dpToPx(11) * 2)) / 5;
    }

    @Override
    public int getCount() {
        int count = members == null ? 0 : members.size();
        // For non-visitors the last cell is the add button. With 3 members this gives 4 cells;
        // with 8 members it gives 5 cells, showing the first four members and then the add cell.
        if (memberSection.groupInfo.getRole() != GroupRole.VISITOR) {

            if (count < 5) {
                return count + 1;
            } else {
                return 5;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            // A holder is made and tagged only when a view is inflated; recycled views reuse the
            // holder through the tag.
            holder = new MemberViewHolder(this);
            convertView = View.inflate(context, R.layout.widget_chat_group_member_item, null);
            convertView.setTag(holder);

            holder.container = convertView.findViewById(R.id.hx_image);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.hx_avatar_holder_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.hx_avatar_name);
            // The cell width is forced once, at inflation, to the column width computed in the
            // constructor.
            android.view.ViewGroup.LayoutParams lp = holder.container.getLayoutParams();
            lp.width = itemWidth;
            holder.container.setLayoutParams(lp);

        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        try {
            if (memberSection.groupInfo.getRole() == GroupRole.VISITOR) {
                GroupMember member = (GroupMember) getItem(position);
                holder.container.setTag(member);
                holder.container.setOnClickListener(this.memberSection);
                ImageLoader.displayWithFallback(member.getIcon(), holder.avatar, R.drawable.loading_avatar_small);
                holder.nameView.setText(member.getName());
            } else {

                // The final position is reserved for the add cell, so only earlier positions index
                // into `members`.
                if (position < getCount() - 1) {
                    GroupMember member = (GroupMember) getItem(position);
                    holder.container.setTag(member);
                    holder.container.setOnClickListener(this.memberSection);
                    ImageLoader.displayWithFallback(member.getIcon(), holder.avatar, R.drawable.loading_avatar_small);
                    holder.nameView.setText(member.getName());
                } else {

                    holder.container.setOnClickListener(this.memberSection);
                    // A null tag is how `GroupMembersView.onClick` tells the add cell apart from a
                    // member cell.
                    holder.container.setTag(null);
                    holder.avatar.setImageResource(R.drawable.btn_add_chat_member);
                    holder.nameView.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
