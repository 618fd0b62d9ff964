/*
 * Clears the group's local chat history through EMChatManager, toasts whether the clear reported
 * success or failure, and then closes the settings dialog either way.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.cyvirix.kubang.utils.ToastUtils;

class ClearConversationClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;

    ClearConversationClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (EMChatManager.getInstance().clearConversation(activity.groupInfo.grouphxid)) {
            ToastUtils.showToast("清空群消息成功");
        } else {
            ToastUtils.showToast("清空群消息失败");
        }
        activity.dismissCommonDialog();
    }
}
