/*
 * Callback that receives a clicked view together with the `GroupMember` it stands for.
 */
package com.cyvirix.group.views;

import android.view.View;

import com.cyvirix.group.model.GroupMember;

public interface MemberClickListener {
    void onClick(View v, GroupMember member);
}
