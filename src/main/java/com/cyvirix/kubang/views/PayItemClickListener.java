/*
 * Makes a click on the row toggle that PayItemRowLayout's checked state through row.toggle().
 */
package com.cyvirix.kubang.views;

import android.view.View;

/**
 * 点击支付方式
 */
class PayItemClickListener implements View.OnClickListener {

    final PayItemRowLayout row;

    PayItemClickListener(PayItemRowLayout payItemRowLayout) {
        this.row = payItemRowLayout;
    }

    @Override
    public void onClick(View view) {
        row.toggle();
    }

}
