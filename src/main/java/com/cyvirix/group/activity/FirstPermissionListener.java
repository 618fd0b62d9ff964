/*
 * Selects the first permission option. It sets isPublic to "1", the value the create and update
 * tasks send, and shows permission[0] in optionText.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.ClickAction;

class FirstPermissionListener implements ClickAction {
    final CreateGroupActivity activity;

    FirstPermissionListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        activity.isPublic = "1";
        activity.optionText.setText(activity.permission[0]);
    }
}
