/*
 * Callback that closes the group settings screen by finishing its activity when invoked.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.views.ClickCallback;

class GroupSettingBackClickListener implements ClickCallback {
    final GroupSettingActivity activity;

    GroupSettingBackClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
