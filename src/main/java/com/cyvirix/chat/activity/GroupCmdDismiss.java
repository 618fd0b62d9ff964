/*
 * Finishes the chat activity whenever the removal dialog shown by GroupCmdRunnable is dismissed,
 * so any way of leaving that dialog ends the chat screen.
 */
package com.cyvirix.chat.activity;

import android.content.DialogInterface;

class GroupCmdDismiss implements DialogInterface.OnDismissListener {

    final GroupCmdRunnable cmdRunnable;

    GroupCmdDismiss(GroupCmdRunnable cmdRunnable) {
        this.cmdRunnable = cmdRunnable;
    }

    public void onDismiss(DialogInterface dialog) {
        this.cmdRunnable.host.activity.finish();
    }
}
