package com.cyvirix.kubang.utils;

import android.content.Context;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.login.LoginDialog;

/** "Session expired" dialog: OK closes it and opens the login dialog. */
final class ReLoginListener implements View.OnClickListener {
    final ContainerDialog dialog;
    final Context context;

    ReLoginListener(ContainerDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new LoginDialog(context, R.style.common_dialog).show();
    }
}
