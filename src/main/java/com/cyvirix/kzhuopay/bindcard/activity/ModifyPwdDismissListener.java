/*
 * Cancels all queued requests tagged with the modify-password activity whenever its progress
 * dialog closes, whether the user dismissed it or the response arrived.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.DialogInterface;

import com.cyvirix.kubang.utils.RequestQueueHolder;

class ModifyPwdDismissListener implements DialogInterface.OnDismissListener{

    final ModifyPayPasswordActivity activity;

    ModifyPwdDismissListener(ModifyPayPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        RequestQueueHolder.getRequestQueue().cancelAll(activity);
    }
}
