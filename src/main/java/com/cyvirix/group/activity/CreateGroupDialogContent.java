/*
 * Dialog content tied to a CreateGroupActivity. Its dismiss callback reads that activity's
 * cyviRixDialog field at dismissal time, not at construction, and forwards the dismissal to it.
 */
package com.cyvirix.group.activity;

import android.content.Context;

import com.cyvirix.kubang.frends.widget.DialogContentView;

class CreateGroupDialogContent extends DialogContentView {
    final CreateGroupActivity activity;

    CreateGroupDialogContent(CreateGroupActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Dismissal is skipped when cyviRixDialog is null.
     */
    public void onDismiss() {
        if (activity.cyviRixDialog != null) {
            activity.cyviRixDialog.dismiss();
        }
    }
}
