/*
 * Attached to the password dialog's progress dialog; when that closes, a pay task still running is
 * cancelled, so leaving the loading state stops the request.
 */
package com.cyvirix.kubang.views;

import android.content.DialogInterface;
import android.os.AsyncTask;

class PayDismissListener implements DialogInterface.OnDismissListener {

    final PasswordDialog dialog;

    PayDismissListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        if (dialog.payTask != null && dialog.payTask.getStatus() == AsyncTask.Status.RUNNING)
            dialog.payTask.cancel(true);
    }
}
