package com.cyvirix.kubang.adapter;

import android.view.View;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ReplyPost;

/**
 * 回复列表项点击监听
 */
class ReplyClickListener implements View.OnClickListener {
    final ReplyAdapter owner;
    final ReplyPost reply;

    ReplyClickListener(final ReplyAdapter owner, final ReplyPost reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // The reply of the row this listener was attached to when it was bound.
        PersonalHomePageActivity.getLaunchIntent(owner.context, reply.getUser_id());
    }
}
