/*
 * Click action that asks GroupSettingActivity to change the group permission, always passing the
 * value 1.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.ClickAction;

class PermissionChangeListener implements ClickAction {
	final GroupSettingActivity activity;

	PermissionChangeListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		this.activity.changePermission(1);
	}
}
