package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * Click handler that dismisses the activity's mCommonDialog, which must be non-null when a click
 * arrives.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    DismissDialogClickListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mCommonDialog.dismiss();
    }
}
