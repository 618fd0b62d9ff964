/*
 * Handles the expiry-date picker's buttons. Cancel closes the dialog; OK reads the year and month
 * at the wheels' selected positions, stores them on the activity, shows them in the date field and
 * rechecks the required inputs.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.Dialog;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kzhuopay.bindcard.view.wheelview.LoopView;

import java.util.ArrayList;

class ExpiryDatePickListener implements View.OnClickListener {

    final AddCardStepTwoActivity activity;

    final Dialog dialog;

    final ArrayList yearList;
    final LoopView yearWheel;

    final ArrayList monthList;
    final LoopView monthWheel;

    ExpiryDatePickListener(AddCardStepTwoActivity activity, Dialog dialog, ArrayList yearList, LoopView yearWheel, ArrayList monthList,
            LoopView monthWheel) {
        this.activity = activity;
        this.dialog = dialog;

        this.yearList = yearList;
        this.yearWheel = yearWheel;

        this.monthList = monthList;
        this.monthWheel = monthWheel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.choice_cancel_btn:
            dialog.dismiss();
            break;
        case R.id.choice_ok_btn:

            final String year = (String) this.yearList.get(yearWheel.getSelectedItem());
            final String month = (String) this.monthList.get(monthWheel.getSelectedItem());

            // These fields feed AddCardSubmitTask, which builds the expiry from the month plus the
            // year from its third character on, so each year entry needs at least two characters.
            activity.you_xiao_qi_year = year;
            activity.you_xiao_qi_month = month;

            // The field shows year first, for example "2027/08", while AddCardSubmitTask builds a
            // month-first value from the same fields.
            activity.ac_card_edit_date.setText(String.format("%s/%s", year, month));

            activity.checkNecessaryInput();
            dialog.dismiss();
            break;
        default:
            break;
        }
    }

}
