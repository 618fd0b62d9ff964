/*
 * On a successful member removal, posts an IntHolder(2) event on the default EventBus. It then
 * shows the server's message, or a fixed removal-success text when the response is null, and
 * finishes the activity.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.group.model.IntHolder;
import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class RemoveMemberCallback extends ResultCallback<BaseResponse> {
    final PersonInfoMoreActivity activity;

    RemoveMemberCallback(PersonInfoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse result) {
        // The event is posted before the toast and before finish, so subscribers get it even when
        // result is null.
        EventBus.getDefault().post(new IntHolder(2));
        if (result != null) {
            ToastUtils.showToast(result.getMsg());
        } else {
            ToastUtils.showToast("移除成功");
        }
        activity.finish();
    }

    @Override
    public void onError(String error) {

    }
}
