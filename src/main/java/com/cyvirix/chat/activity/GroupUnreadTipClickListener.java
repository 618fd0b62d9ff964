package com.cyvirix.chat.activity;

import android.view.View;

import com.cyvirix.kubang.R;

class GroupUnreadTipClickListener implements View.OnClickListener {

    final ChatActivity activity;

    GroupUnreadTipClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Jumps to the @ message when the tip names one, else to the first unread message, and hides
     * the tip.
     */
    @Override
    public void onClick(View v) {
        Object atTag = v.getTag(R.id.unread_msg_tag);
        Object firstTag = v.getTag(R.id.first_visible_position);
        int pos = 0;
        if (atTag != null) {
            pos = (Integer) atTag;
        } else if (firstTag != null) {
            pos = (Integer) firstTag;
        }
        activity.listView.setSelection(pos);
        v.setVisibility(View.GONE);
    }
}
