/*
 * Button listener for the auth dialog that dismisses the dialog when clicked.
 */
package com.duanqu.qupai.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final AuthResultPresenter presenter;

    DismissClickListener(AuthResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
