/*
 * Builds the app's container dialogs by numeric type, along with the loading dialog. createDialog
 * inflates a layout with the application context and wraps the view in a ContainerDialog. It then
 * hands the dialog back to the view.
 */
package com.cyvirix.kubang.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;

public class DialogFactory {
    public DialogFactory() {
    }

    public static ContainerDialog createDialog(Context context, int type) {
        View contentView;
        ContainerDialog dialog = null;
        // Only types 65282 and 65281 are handled; any other type returns null.
        switch (type) {
            case 65282: // captcha dialog
                contentView = View.inflate(KzhuoApplication.getInstance(), R.layout.dialog_captcha, null);
                dialog = new ContainerDialog<CaptchaDialogView>(context, R.style.Dialog_NoTitle, (CaptchaDialogView) contentView);
                ((CaptchaDialogView) contentView).setDialogContainer(dialog);
                break;
            case 65281: // common dialog
                // The inflated root must be a CommonDialogView, or the cast throws
                // ClassCastException.
                contentView = View.inflate(KzhuoApplication.getInstance(), R.layout.dialog_normal, null);
                dialog = new ContainerDialog<CommonDialogView>(context, R.style.Dialog_NoTitle, (CommonDialogView) contentView);
                ((CommonDialogView) contentView).setDialogContainer(dialog);
                break;
        }

        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        // A null message leaves LoadingDialog to fall back to its default text in onCreate.
        ProgressDialog progressDialog = new LoadingDialog(context, R.style.LoadingDialogTheme);
        if (message != null) {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }
}
