/*
 * Requests permission value 3 through the activity's changePermission when this action is clicked.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.ClickAction;

class PermissionMemberSelectListener implements ClickAction {
    final GroupSettingActivity activity;
    PermissionMemberSelectListener(GroupSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick() {
        activity.changePermission(3);
    }
}
