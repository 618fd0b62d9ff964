/*
 * When the upload progress dialog is cancelled, clears showUploadDialog and shows a confirm
 * prompt. ConfirmCancelUploadListener and ResumeUploadClickListener handle its two buttons and
 * reach the activity through this object.
 */
package com.cyvirix.weibo.activity;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener
{
    final SendBroadcastActivity activity;
    UploadCancelListener(SendBroadcastActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.showUploadDialog = false;
        activity.showDialog("确定", new ConfirmCancelUploadListener(this), "取消", new ResumeUploadClickListener(this), "确定要取消发送吗？", null);
    }
}
