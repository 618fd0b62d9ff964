/*
 * Handles the keep-editing choice of the exit prompt: it only closes the dialog and leaves the
 * screen and its edits as they are.
 */
package com.cyvirix.my.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final XiuGaiMyInfoActivity activity;

    DismissDialogClickListener(XiuGaiMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
    }
}
