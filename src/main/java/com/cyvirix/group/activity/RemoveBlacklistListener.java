/*
 * Blacklist remove button. When the activity's from is "group", the removal is left entirely to
 * the activity's removeBlack.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.utils.ToastUtils;

class RemoveBlacklistListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final ContactDetail user;

    RemoveBlacklistListener(UserListAdapter adapter, ContactDetail user) {
        this.adapter = adapter;
        this.user = user;
    }

    public void onClick(View v) {
        if ("group".equals(adapter.activity.from)) {
            adapter.activity.removeBlack(user);
        } else {
            // Outside the group case, the contact is removed from the chat blacklist by hx id,
            // then dropped from the activity's adapter. That list is refreshed and a toast
            // confirms the removal.
            ChatMessageUtils.removeFromBlacklist(user.getHxUserId());
            adapter.activity.adapter.removeItem(user);
            adapter.activity.adapter.notifyDataSetChanged();
            ToastUtils.showToast("移除黑名单成功");
        }
    }
}
