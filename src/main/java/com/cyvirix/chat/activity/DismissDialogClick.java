/*
 * Click listener for the dialog that HistoryLoadTask opens when a visitor hits the history limit;
 * it only closes the activity's common dialog.
 */
package com.cyvirix.chat.activity;

import android.view.View;

class DismissDialogClick implements View.OnClickListener {
    final HistoryLoadTask task;

    DismissDialogClick(HistoryLoadTask task) {
        this.task = task;
    }

    public void onClick(View v) {
        this.task.activity.dismissCommonDialog();
    }
}
