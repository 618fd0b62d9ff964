/*
 * Rich-text change listener for the send screen. On each change it recomputes the display length
 * and writes it as "count/max" into the activity's counter. It then colours the counter and
 * refreshes the publish button.
 */
package com.cyvirix.weibo.activity;

import android.graphics.Color;
import android.text.Spanned;

import com.cyvirix.weibo.common.TextSpanUtils;
import com.cyvirix.weibo.model2.AtedUser;
import com.cyvirix.weibo.model2.TopicBean;
import com.cyvirix.weibo.view.RichTextChangeListener;

import java.util.List;

/**
 * 富文本字符数变化监听
 */
class CharCountChangeListener implements RichTextChangeListener {
    final SendBroadcastActivity activity;

    CharCountChangeListener(SendBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRichTextChanged(Spanned spanned, List<AtedUser> atedUsers, List<TopicBean> linkedTopics) {
        try {
            // The length comes from TextSpanUtils together with the mentioned users and linked
            // topics, not from the raw character count of spanned.
            int dis_len = TextSpanUtils.getDisplayLength(spanned, atedUsers, linkedTopics);
            // For a display length of 37 the counter reads "37/" followed by MAX_WEIBO_LENGTH.
            activity.tv_chars_count.setText(String.format("%d/%d", dis_len, SendBroadcastActivity.MAX_WEIBO_LENGTH));
            // Only over MAX_WEIBO_LENGTH turns red; exactly 140 stays grey (0xff999999).
            if (dis_len > SendBroadcastActivity.MAX_WEIBO_LENGTH) {
                activity.tv_chars_count.setTextColor(Color.RED);
            } else {
                activity.tv_chars_count.setTextColor(0xff999999);
            }
            activity.refreshPublishBtn();// 根据输入框是否有内容，来刷新发表按钮的状态
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
