/*
 * Selects the third permission option. It sets isPublic to "3", the value the create and update
 * tasks send, and shows permission[2] in optionText.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.ClickAction;

class ThirdPermissionListener implements ClickAction {
    final CreateGroupActivity activity;

    ThirdPermissionListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        activity.isPublic = "3";
        activity.optionText.setText(activity.permission[2]);
    }
}
