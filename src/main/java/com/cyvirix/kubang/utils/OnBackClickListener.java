package com.cyvirix.kubang.utils;

import android.view.View;

import com.cyvirix.kubang.views.ContainerDialog;

/** Message dialog: OK closes it. */
final class OnBackClickListener implements View.OnClickListener {
    final ContainerDialog dialog;

    OnBackClickListener(ContainerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
