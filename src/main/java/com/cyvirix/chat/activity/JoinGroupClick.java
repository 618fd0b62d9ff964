/*
 * Join button of the history-limit dialog. It closes the dialog, then starts
 * GroupRequestJoinActivity for the current conversation's hxId without finishing the chat
 * activity.
 */
package com.cyvirix.chat.activity;

import android.content.Intent;
import android.view.View;

import com.cyvirix.group.activity.GroupRequestJoinActivity;

class JoinGroupClick implements View.OnClickListener {

    final HistoryLoadTask task;

    JoinGroupClick(HistoryLoadTask task) {
       this.task = task;
    }

    public void onClick(View v) {
       task.activity.dismissCommonDialog();
        Intent intent = GroupRequestJoinActivity.getLanuchIntent(task.activity, task.activity.hxId);
        task.activity.startActivity(intent);
    }
}
