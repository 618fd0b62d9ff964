/*
 * Confirm-button handler for the cash-out dialog. It closes activity.dialog first, then passes the
 * amount field's raw text to getCash without any further checks.
 */
package com.cyvirix.kubang.activity;

import android.view.View;
import android.widget.EditText;

class Rice2CashConfirmListener implements View.OnClickListener {

    final Rice2CashActivity activity;
    final EditText amountInput;

    Rice2CashConfirmListener(Rice2CashActivity activity, EditText amountInput) {
        this.activity = activity;
        this.amountInput = amountInput;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.getCash(amountInput.getText().toString());
    }

}
