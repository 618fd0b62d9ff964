package com.cyvirix.kubang.utils;

import android.view.View;

import com.cyvirix.kubang.views.ContainerDialog;

import java.util.HashMap;

/** Confirm dialog (reply code 100): OK closes it and lets the callback go on. */
final class SwitchListener implements View.OnClickListener {
    final MapCallback callable;
    final ContainerDialog dialog;

    SwitchListener(MapCallback callable, ContainerDialog dialog) {
        this.callable = callable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callable != null) {
            callable.handleParams(new HashMap<String, Object>());
        }
    }
}
