/*
 * Footer click handler for the group list that opens the group search screen, using the fragment's
 * host activity as the intent context.
 */
package com.cyvirix.kubang.frends.fragment;

import android.content.Intent;
import android.view.View;

import com.cyvirix.group.activity.SearchGroupActivity;

class GroupFooterClickListener implements View.OnClickListener {
    final GroupFragment fragment;

    GroupFooterClickListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.hostActivity, SearchGroupActivity.class);
        fragment.startActivity(intent);
    }
}
