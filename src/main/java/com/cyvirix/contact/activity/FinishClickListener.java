/*
 * Click callback that closes the given PhoneShareActivtiy by calling its finish().
 */
package com.cyvirix.contact.activity;

import com.cyvirix.kubang.views.ClickCallback;

class FinishClickListener implements ClickCallback {

    final PhoneShareActivtiy activity;

    FinishClickListener(PhoneShareActivtiy phoneShareActivtiy) {
        activity = phoneShareActivtiy;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
