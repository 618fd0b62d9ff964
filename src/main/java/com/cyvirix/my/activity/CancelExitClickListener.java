/*
 * Handles the discard choice of the exit prompt: it closes the dialog, then finishes the edit
 * screen without saving anything.
 */
package com.cyvirix.my.activity;

import android.view.View;

class CancelExitClickListener implements View.OnClickListener {
    final XiuGaiMyInfoActivity activity;

    CancelExitClickListener(XiuGaiMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
        activity.finish();
    }
}
