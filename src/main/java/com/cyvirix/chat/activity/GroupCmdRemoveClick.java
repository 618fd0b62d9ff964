/*
 * Confirm-button listener for the removal dialog that GroupCmdRunnable shows; pressing it finishes
 * the chat activity.
 */
package com.cyvirix.chat.activity;

import android.view.View;

class GroupCmdRemoveClick implements View.OnClickListener {

    final GroupCmdRunnable cmdRunnable;

    GroupCmdRemoveClick(GroupCmdRunnable cmdRunnable) {
        this.cmdRunnable = cmdRunnable;
    }

    public void onClick(View v) {
        this.cmdRunnable.host.activity.finish();
    }
}
