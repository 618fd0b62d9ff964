/*
 * On click, dismisses VideoRecordActivity's common dialog first and then finishes the activity.
 */
package com.cyvirix.chat.activity;

import android.view.View;

class CommonDialogClickListener implements View.OnClickListener {
	final VideoRecordActivity activity;
	CommonDialogClickListener(VideoRecordActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
        activity.finish();
    }
}
