/*
 * Base dialog that owns two helper dialogs: a message dialog built on demand by DialogFactory and
 * a loading dialog reused across calls. toggleCommonDialog creates or tears down the message
 * dialog and sets its confirm listener. showMessage uses that dialog to display text, and
 * showProgressDialog and dismissProgressDialog manage the loading one.
 */
package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class CommonDialog extends Dialog {
    private Context context;
    private ProgressDialog progressDialog;
    private CommonDialogView dialogView;

    public ContainerDialog<CommonDialogView> commonDialog;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    public ContainerDialog<CommonDialogView> toggleCommonDialog(
            boolean visible, View.OnClickListener listener) {
        // Hiding also drops both references, so the next show builds a fresh message dialog.
        if (!visible) {
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            dialogView = null;
            commonDialog = null;
            return null;
        }
        if (commonDialog == null) {
            // 65281: common dialog type
            commonDialog = (ContainerDialog<CommonDialogView>) DialogFactory
                    .createDialog(getContext(), 65281);

            dialogView = commonDialog.getContentView();

        }
        // The listener is replaced on every call, including with the null that showMessage passes.
        dialogView.setCertainListener(listener);
        return commonDialog;
    }

    public void showMessage(CharSequence msg) {
        toggleCommonDialog(true, null);
        if (commonDialog == null || dialogView == null) {
            return;
        }
        if (msg != null) {
            dialogView.setMessage(msg);
        }
        commonDialog.show();
    }

    protected void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getContext(),
                    message);
        }
        // The message is applied on every call, not only at creation, so a reused loading dialog
        // shows the latest text.
        progressDialog.setMessage(message);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
