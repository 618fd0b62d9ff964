/*
 * Starts SelectDialog's grid entrance animation once the dialog has been shown.
 */
package com.cyvirix.drarinor.views;

import android.content.DialogInterface;

class GridShowListener implements DialogInterface.OnShowListener {
    final SelectDialog dialog;

    GridShowListener(SelectDialog selectDialog) {
        dialog = selectDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        try {
            // Any exception from the animation is printed and swallowed, so the show callback
            // carries on.
            if (this.dialog.gridView != null) {
                this.dialog.gridView.animateIn(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
