/*
 * Handles a successful join request: with a non-null reply it toasts the server message, posts the
 * returned role on the default EventBus and finishes the join screen; a null reply leaves the
 * screen open.
 */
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
    public void onSuccess(RoleResponse response) {
        if (response != null) {
            ToastUtils.showToast(response.getMsg());
            EventBus.getDefault().post(response.getRole());
            activity.finish();
        }
    }

    @Override
    public void onError(String msg) {
    }
}
