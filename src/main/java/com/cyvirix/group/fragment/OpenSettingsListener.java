/*
 * Top-bar settings callback that opens the group settings screen for the group id of the last
 * parsed reply; updateRoleViews installs it only after a successful refresh, so groupInfo is set
 * by then.
 */
package com.cyvirix.group.fragment;

import android.content.Intent;

import com.cyvirix.group.activity.GroupSettingActivity;
import com.cyvirix.kubang.views.ClickCallback;

class OpenSettingsListener implements ClickCallback{
    final GroupInfoFragment fragment;
    OpenSettingsListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick() {
        Intent intent = new Intent(fragment.hostActivity, GroupSettingActivity.class);
        intent.putExtra("groupHxId", fragment.groupInfo.getGroupHxId());
        fragment.startActivity(intent);
    }
}
