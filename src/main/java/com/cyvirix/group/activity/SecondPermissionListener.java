/*
 * Selects the second permission option. It sets isPublic to "2", the value the create and update
 * tasks send, and shows permission[1] in optionText.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.ClickAction;

class SecondPermissionListener implements ClickAction {
    final CreateGroupActivity activity;

    SecondPermissionListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        activity.isPublic = "2";
        activity.optionText.setText(activity.permission[1]);
    }
}
