/*
 * Handles the tip dialog's button: it closes the login dialog the task belonged to and the tip
 * dialog, then opens a quick login dialog in the login dialog's context.
 */
package com.cyvirix.login;

import android.view.View;

class QuickLoginClickListener implements View.OnClickListener {

    final LoginTask task;
    final LoginTipDialog dialog;

    QuickLoginClickListener(LoginTask task, LoginTipDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        task.dialog.dismiss();
        dialog.dismiss();
        QuickLoginDialog quickLoginDialog = new QuickLoginDialog(
                task.dialog.getContext());
        quickLoginDialog.show();
    }
}
