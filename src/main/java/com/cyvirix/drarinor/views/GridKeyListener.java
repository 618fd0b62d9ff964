/*
 * Key listener for SelectDialog that turns the back key into its animated close instead of an
 * immediate dismiss.
 */
package com.cyvirix.drarinor.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

class GridKeyListener implements DialogInterface.OnKeyListener {
    final SelectDialog dialog;

    GridKeyListener(SelectDialog selectDialog) {
        dialog = selectDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so the dialog's default back handling does not
                // dismiss it before the exit animation plays.
                this.dialog.hideGrid();
                return true;
            default:
                return false;
        }
    }

}
