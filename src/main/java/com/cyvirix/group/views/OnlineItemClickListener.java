/*
 * Forwards every item click in a list to the owner's `onlineClickListener`, passing the owner's
 * member rather than the clicked position; clicks are dropped while that listener is null.
 */
package com.cyvirix.group.views;

import android.view.View;
import android.widget.AdapterView;

class OnlineItemClickListener implements AdapterView.OnItemClickListener {

    final GroupOnlineItemView owner;

    OnlineItemClickListener(GroupOnlineItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.onlineClickListener != null) {
            owner.onlineClickListener.onClick(view, owner.member);
        }
    }
}
