/*
 * Handles the two buttons of the bank and card-type picker dialog. Cancel just closes it, while OK
 * copies the entries at the two wheels' selected positions into the activity's card_bank and
 * card_type, redraws them and rechecks the required inputs before closing.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.Dialog;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kzhuopay.bindcard.view.wheelview.LoopView;

import java.util.ArrayList;

class BankTypePickListener implements View.OnClickListener {

    final AddCardStepTwoActivity activity;

    final Dialog dialog;

    final ArrayList bankList;
    final LoopView bankWheel;

    final ArrayList typeList;
    final LoopView typeWheel;

    BankTypePickListener(AddCardStepTwoActivity activity, Dialog dialog, ArrayList bankList, LoopView bankWheel, ArrayList typeList, LoopView typeWheel) {
        this.activity = activity;
        this.dialog = dialog;

        this.bankList = bankList;
        this.bankWheel = bankWheel;

        this.typeList = typeList;
        this.typeWheel = typeWheel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.choice_cancel_btn:
            dialog.dismiss();
            break;
        case R.id.choice_ok_btn:
            // Selected positions index straight into these lists, so each wheel must show the same
            // list, in the same order, that was passed to this listener.
            activity.card_bank = (String) this.bankList.get(bankWheel.getSelectedItem());
            activity.card_type = (String) this.typeList.get(typeWheel.getSelectedItem());
            activity.showCardBankAndType();
            activity.checkNecessaryInput();
            dialog.dismiss();
            break;
        default:
            break;
        }
    }
}
