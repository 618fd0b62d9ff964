/*
 * Handles clicks in the password dialog. The modify and forgot entries both open
 * PasswordManageActivity and then dismiss the dialog, the cancel entry only dismisses it, and any
 * other view id does nothing.
 */
package com.cyvirix.kubang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.R;

class PasswordDialogClickListener implements View.OnClickListener {
    final MyMoneyPackage activity;
    final Dialog dialog;

    PasswordDialogClickListener(MyMoneyPackage activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Exceptions are caught here, so if startActivity throws, the dismiss after it is
            // skipped and the dialog stays open.
            switch (v.getId()) {
            case R.id.tv_pop_modify:
            case R.id.tv_pop_forgot:
                Intent intent = new Intent(activity, PasswordManageActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.rl_pop_cancel:
                dialog.dismiss();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
