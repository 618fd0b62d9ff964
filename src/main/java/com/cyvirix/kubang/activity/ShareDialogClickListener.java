package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * Click handler that dismisses the activity's share dialog. A null mShareDialog is skipped, so a
 * click before the dialog exists does nothing.
 */
class ShareDialogClickListener implements View.OnClickListener {
    final PaySuccessActivity activity;

    ShareDialogClickListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mShareDialog != null) {
            activity.mShareDialog.dismiss();
        }
    }
}
