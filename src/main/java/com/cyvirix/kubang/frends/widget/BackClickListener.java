/*
 * Click handler for the topbar's close label. It reports position 0 to the view's
 * PositionSelectListener and does nothing when none is set.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HongBaoDetailView owner;

    BackClickListener(HongBaoDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.backClickListener != null)
            this.owner.backClickListener.onItemSelected(0);
    }
}
