/*
 * Handles a tap on one action-sheet row by closing the sheet and then passing the tap on to that
 * row's listener.
 */
package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.view.View;

final class ActionItemClickListener implements View.OnClickListener {
    final Dialog dialog;
    final DialogButton item;
    ActionItemClickListener(Dialog dialog, DialogButton item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        // The sheet closes even when the row has no listener of its own.
        dialog.dismiss();
        if(item.getOnClickListener() != null)
            item.getOnClickListener().onClick(view);
    }
}
