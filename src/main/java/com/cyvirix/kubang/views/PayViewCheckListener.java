/*
 * When the radio group's selection changes, closes the payment view's popup if it exists, so
 * picking an option ends the choice.
 */
package com.cyvirix.kubang.views;

import android.widget.RadioGroup;

class PayViewCheckListener implements RadioGroup.OnCheckedChangeListener {
    
    final ChooseOtherPayView payView;
    
    PayViewCheckListener(ChooseOtherPayView view) {
        payView = view;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int checkedId)
    {
        if(payView.popup != null)
            payView.popup.dismiss();
    }
}
