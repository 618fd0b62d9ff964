/*
 * Text watcher for the cash-out amount field on Rice2CashActivity. On each change it checks the
 * typed amount against a limit built from activity.info, then updates the hint, the submit
 * button's state and its label. The limit is the smaller of the max cash and today's remaining
 * cash, scaled by the cash ratio.
 */
package com.cyvirix.kubang.activity;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class Rice2CashAmountWatcher implements TextWatcher {

    final Rice2CashActivity activity;
    final TextView hintView;
    final TextView submitButton;
    final EditText amountInput;

    Rice2CashAmountWatcher(Rice2CashActivity activity, TextView hintView, TextView submitButton, EditText amountInput) {
        this.activity = activity;
        this.hintView = hintView;
        this.submitButton = submitButton;
        this.amountInput = amountInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if(s.length()>0){
                float maxInput;
                // Example: with maxCash 100, todayLeftCash 50 and ratio 10, the limit is 500 and
                // the daily-limit hint is chosen. Typing 600 then shows the hint, disables submit
                // and labels it ¥60.0.
                if(activity.info.getMaxCash()>activity.info.getTodayLeftCash()){
                    maxInput = activity.info.getTodayLeftCash() * activity.info.getCashRatio();
                    hintView.setText("超出今日可提现额度");
                }else{
                    maxInput = activity.info.getMaxCash() * activity.info.getCashRatio();
                    hintView.setText("饭团余额不足");
                }

                // The amount must parse as an integer. Input such as "1.5" throws
                // NumberFormatException, which is caught, so the hint's visibility and the
                // button's enabled state stay as they were.
                if (Integer.valueOf(s.toString()) > maxInput) {
                    //超出可提现额度,不能提现
                    hintView.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(false);
                } else {
                    amountInput.setTextSize(24);
                    hintView.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(true);
                }
                submitButton.setText("确认提现(¥" + Float.valueOf(s.toString()) / activity.info.getCashRatio() + ")");
            }else{
                // An empty field shrinks the text size, disables submit and restores the plain
                // label.
                amountInput.setTextSize(12);
                submitButton.setEnabled(false);
                submitButton.setText("确认提现");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
