package com.cyvirix.kubang.adapter;

import android.view.View;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;

/**
 * 回复列表项点击监听
 */
class ReplyClickListener implements View.OnClickListener {
    final ReplyAdapter owner;

    ReplyClickListener(final ReplyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Reads currentReply at click time, which is the reply of the row bound last.
        PersonalHomePageActivity.getLaunchIntent(owner.context, owner.currentReply.getUser_id());
    }
}
