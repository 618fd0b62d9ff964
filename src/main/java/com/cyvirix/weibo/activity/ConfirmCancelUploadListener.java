/*
 * Handles the confirm button of the cancel-send prompt that UploadCancelListener opens. It closes
 * the prompt and the upload dialog, uses up the retry budget and cancels any running video and
 * image upload tasks.
 */
package com.cyvirix.weibo.activity;

import android.view.View;

class ConfirmCancelUploadListener implements View.OnClickListener
{
    final UploadCancelListener cancelListener;
    ConfirmCancelUploadListener(UploadCancelListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(View v)
    {
        cancelListener.activity.dismissCommonDialog();
        cancelListener.activity.dialogUpload.dismiss();
        // Setting retry_times to MAX_FAIL_TIMES makes the handler stop retrying when the cancelled
        // tasks report failure.
        cancelListener.activity.retry_times = SendBroadcastActivity.MAX_FAIL_TIMES;
        // Each task reference may be null, so it is checked before it is cancelled.
        if (cancelListener.activity.uploadVideoTask != null)
            cancelListener.activity.uploadVideoTask.cancel();
        if (cancelListener.activity.uploadImageTask != null)
            cancelListener.activity.uploadImageTask.cancel();
    }
}
