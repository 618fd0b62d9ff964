package com.cyvirix.kubang.activity;

import android.view.View;

import com.cyvirix.kubang.frends.widget.ToggleListener;

/**
 * Forwards the switch's toggle changes to PersonInfoMoreActivity.manager, passing true when it
 * turns on and false when it turns off.
 */
class ManagerSwitchListener implements ToggleListener {
    final PersonInfoMoreActivity activity;

    ManagerSwitchListener(PersonInfoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleToOn(View view) {
        activity.manager(true);
    }

    @Override
    public void toggleToOff(View view) {
        activity.manager(false);
    }
}
