/*
 * Finishes VideoRecordActivity when its dialog is cancelled, e.g. by the back key.
 */
package com.cyvirix.chat.activity;

import android.content.DialogInterface;

class VideoRecordCancelListener implements DialogInterface.OnCancelListener {
	final VideoRecordActivity activity;
	VideoRecordCancelListener(VideoRecordActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
