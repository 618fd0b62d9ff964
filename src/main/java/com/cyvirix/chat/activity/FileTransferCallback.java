/*
 * Relays download outcomes to ShowBigImageActivity: success and progress post runnables to the UI
 * thread, while an error first deletes any file at localFilePath and then posts the error
 * runnable.
 */
package com.cyvirix.chat.activity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;
import com.cyvirix.kubang.R;

import java.io.File;

/**
 * 回调
 */
class FileTransferCallback implements CloudOperationCallback {
    final ShowBigImageActivity activity;
    FileTransferCallback(ShowBigImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(String result) {
        activity.runOnUiThread(new TransferSuccessRunnable(this));
    }

    @Override
    public void onError(String msg) {
        Log.e("###", "offline file transfer error:" + msg);
        File file = new File(activity.localFilePath);
        // The exists and isFile check leaves a missing path or a directory untouched.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        activity.runOnUiThread(new TransferErrorRunnable(this));
    }

    @Override
    public void onProgress(final int progress) {
        Log.d("ease", "Progress: " + progress);
        // The text is read here on the calling thread, and the runnable appends the percent to it.
        final String progressText = activity.getResources().getString(R.string.Download_the_pictures_new);
        activity.runOnUiThread(new TransferProgressRunnable(this, progressText, progress));
    }
}
