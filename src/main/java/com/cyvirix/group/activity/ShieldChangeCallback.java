/*
 * On success, stores the new shield value in groupInfo and saves the group through GroupDao; on
 * error, flips the switch button to the opposite of its current state. The local shield value
 * changes only after the server accepts.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupDao;
import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.BaseResponse;

class ShieldChangeCallback extends ResultCallback<BaseResponse> {
    final GroupSettingActivity activity;
    final int shield;

    ShieldChangeCallback(GroupSettingActivity activity, int shield) {
        this.activity = activity;
        this.shield = shield;
    }

    @Override
    public void onSuccess(BaseResponse msg) {
        activity.groupInfo.shield = shield;
        GroupDao.getInstance().saveGroup(activity.groupInfo);
    }

    @Override
    public void onError(String msg) {
        activity.switchButton.setOpened(!activity.switchButton.isOpened());
    }
}
