/*
 * Handles the cancel button of the cancel-send prompt. It sets showUploadDialog back to true,
 * which UploadCancelListener had cleared, and closes the prompt without stopping the uploads.
 */
package com.cyvirix.weibo.activity;

import android.view.View;

class ResumeUploadClickListener implements View.OnClickListener
{
    final UploadCancelListener cancelListener;
    ResumeUploadClickListener(UploadCancelListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(View v)
    {
        cancelListener.activity.showUploadDialog = true;
        cancelListener.activity.dismissCommonDialog();
    }
}
