/*
 * Cancels the dialog's login task with interruption when the dialog is dismissed while the task is
 * still running, so onPostExecute is not delivered to a closed dialog.
 */
package com.cyvirix.login;

import android.content.DialogInterface;
import android.os.AsyncTask;

class LoginDismissListener implements DialogInterface.OnDismissListener {

    final LoginDialog dialog;

    LoginDismissListener(LoginDialog owner) {
        dialog = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.loginTask != null
                && dialog.loginTask.getStatus() == AsyncTask.Status.RUNNING) {
            dialog.loginTask.cancel(true);
        }
    }
}
