/*
 * Requests permission value 2 through the activity's changePermission when this action is clicked.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.ClickAction;

class PermissionManagerSelectListener implements ClickAction {
    final GroupSettingActivity activity;
    PermissionManagerSelectListener(GroupSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick() {
        activity.changePermission(2);
    }
}
