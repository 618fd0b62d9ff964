/*
 * Forwards a row's checked-state change to that row's checkListener, passing the row itself;
 * nothing happens when no listener is set.
 */
package com.cyvirix.kubang.views;

import android.widget.CompoundButton;

/**
 * 支付通道选择
 */
class PayItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PayItemRowLayout row;

    PayItemCheckListener(PayItemRowLayout payItemRowLayout) {
        this.row = payItemRowLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (row.checkListener != null) {
            row.checkListener.onItemChecked(row, isChecked);
        }
    }

}
