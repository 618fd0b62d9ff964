/*
 * Callback receiving the edited spannable text together with its current mentioned-user and topic
 * lists.
 */
package com.cyvirix.weibo.view;

import android.text.Spanned;

import com.cyvirix.weibo.model2.AtedUser;
import com.cyvirix.weibo.model2.TopicBean;

import java.util.List;

/**
 * 富文本变化时监听者
 *
 */
public interface RichTextChangeListener {
	public void onRichTextChanged(Spanned weiboSpannable, List<AtedUser> atedList, List<TopicBean> topicList);
}
