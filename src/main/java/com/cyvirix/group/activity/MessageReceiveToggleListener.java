/*
 * Maps the message-receive toggle to the value passed to setGroupMessageReceive: turning on sends
 * 1 and turning off sends 2.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.kubang.frends.widget.ToggleListener;

class MessageReceiveToggleListener implements ToggleListener {
    final GroupSettingActivity activity;

    MessageReceiveToggleListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleToOn(View v) {
        activity.setGroupMessageReceive(1);
    }

    @Override
    public void toggleToOff(View v) {
        activity.setGroupMessageReceive(2);
    }
}
