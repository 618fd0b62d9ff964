/*
 * Handles the topic trigger of the send screen by starting SelectTopicActivity for a result under
 * REQUEST_TOPIC, but only while the activity has no groupHxId.
 */
package com.cyvirix.weibo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvirix.weibo.view.OnWellListener;

/**
 * 选择话题点击事件
 */
class SelectTopicClickListener implements OnWellListener {
    final SendBroadcastActivity activity;

    SelectTopicClickListener(SendBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWell(Context context) {
        // When groupHxId is set, the call does nothing.
        if(TextUtils.isEmpty(activity.groupHxId)) {// 未指定群组时才可选择话题
            Intent launchIntent = new Intent(activity, SelectTopicActivity.class);
            // The chosen topic comes back through the activity's onActivityResult with request
            // code REQUEST_TOPIC.
            activity.startActivityForResult(launchIntent, SendBroadcastActivity.REQUEST_TOPIC);
        }
    }
}
