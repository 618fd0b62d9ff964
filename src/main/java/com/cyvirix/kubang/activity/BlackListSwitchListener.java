/*
 * Forwards the switch's toggle changes to PersonInfoMoreActivity.managerBlackList, passing true
 * when it turns on and false when it turns off.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

import com.cyvirix.kubang.frends.widget.ToggleListener;

class BlackListSwitchListener implements ToggleListener {
    final PersonInfoMoreActivity activity;

    BlackListSwitchListener(PersonInfoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleToOn(View view) {
        activity.managerBlackList(true);
    }

    @Override
    public void toggleToOff(View view) {
        activity.managerBlackList(false);
    }
}
