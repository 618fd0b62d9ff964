package com.cyvirix.group.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.RoleResponse;
import com.cyvirix.kubang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class JoinRequestCallback extends ResultCallback<RoleResponse> {
    final GroupRequestJoinActivity activity;

    JoinRequestCallback(GroupRequestJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RoleResponse role) {
        // A null response leaves the activity open. Otherwise the new role is posted on EventBus
        // before the screen closes.
        if (role != null) {
            ToastUtils.showToast(role.getMsg());
            EventBus.getDefault().post(role.getRole());
            activity.finish();
        }
    }

    @Override
    public void onError(String msg) {
    }
}
