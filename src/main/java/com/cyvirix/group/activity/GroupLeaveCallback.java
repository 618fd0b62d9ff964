/*
 * After the server confirms leaving the group, removes the group from the local GroupDao and from
 * chat messages, marks the group fragment for refreshing, and posts a VISITOR role and an
 * IntHolder(1) event on the default EventBus for any subscribers. It then toasts the reply message
 * and finishes the settings screen.
 */
package com.cyvirix.group.activity;

import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.model.IntHolder;
import com.cyvirix.kubang.frends.fragment.GroupFragment;
import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class GroupLeaveCallback extends ResultCallback<BaseResponse> {
    final GroupSettingActivity activity;

    GroupLeaveCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        GroupFragment.isRefreshing = true;
        GroupDao.getInstance().deleteGroup(activity.groupHxId);
        ChatMessageUtils.exitGroup(activity.groupHxId);
        EventBus.getDefault().post(GroupRole.VISITOR);
        EventBus.getDefault().post(new IntHolder(1));
        ToastUtils.showToast(response.getMsg());
        activity.finish();
    }

    @Override
    public void onError(String msg) {
    }
}
