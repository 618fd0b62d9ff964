/*
 * After the server accepts a permission change, stores the new value in groupInfo.isPublic and
 * shows its 1-based label: permission 2 shows permissions[1], 3 shows permissions[2].
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.BaseResponse;

class PermissionChangeCallback extends ResultCallback<BaseResponse> {
    final GroupSettingActivity activity;
    final int permission;

    PermissionChangeCallback(GroupSettingActivity activity, int permission) {
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public void onSuccess(BaseResponse msg) {
        activity.groupInfo.isPublic = permission;
        activity.permission.setText(activity.permissions[permission - 1]);
    }

    @Override
    public void onError(String msg) {
    }
}
