/*
 * Touch listener that closes SelectDialog through its animated hideGrid.
 */
package com.cyvirix.drarinor.views;

import android.view.MotionEvent;
import android.view.View;

class GridTouchDismissListener implements View.OnTouchListener {
    final SelectDialog dialog;

    GridTouchDismissListener(SelectDialog selectDialog) {
        dialog = selectDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.hideGrid();
        // hideGrid runs on each touch event that reaches the grid, and every event is consumed.
        return true;
    }

}
