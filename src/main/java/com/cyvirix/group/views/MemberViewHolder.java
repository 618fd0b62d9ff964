/*
 * Holds a member cell's container, avatar and name views, which `GroupMemberAdapter` fills at
 * inflation and reuses for recycled cells.
 */
package com.cyvirix.group.views;

import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.views.CircleImageView;

class MemberViewHolder {
    View container;
    CircleImageView avatar;
    TextView nameView;
    final GroupMemberAdapter adapter;

    MemberViewHolder(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }
}
