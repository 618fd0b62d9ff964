package com.cyvirix.chat.activity;

import android.content.Context;

import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.group.activity.SelectPersonMode;
import com.cyvirix.weibo.view.AtPickerListener;

/**
 * Typing "@" in a group chat opens the member picker; onActivityResult case 240 adds the picks.
 */
class GroupAtSelectorListener implements AtPickerListener {

    final ChatActivity activity;

    GroupAtSelectorListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openPicker(Context context) {
        activity.startActivityForResult(SelectPersonActivity.getLaunchIntent(activity,
                SelectPersonMode.GROUPAT, -1, null, activity.hxId, -1), 240);
    }
}
