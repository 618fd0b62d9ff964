/*
 * Routes clicks inside the clear-assistant confirmation dialog: the clear button starts the clear
 * request and closes the dialog, while the cancel button or the container view only close it.
 * Other view ids are ignored.
 */
package com.cyvirix.group.activity;

import android.app.Dialog;
import android.view.View;

class ClearAssistantDialogListener implements View.OnClickListener {
    final GroupRequestListActivity activity;
    final Dialog dialog;

    ClearAssistantDialogListener(GroupRequestListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_clear:
                    activity.clearGroupAssistantList();
                    dialog.dismiss();
                    break;
                // Tapping the dialog's container background counts as cancel.
                case R.id.ll_weibo_dialog_container:
                case R.id.btn_cancel:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
