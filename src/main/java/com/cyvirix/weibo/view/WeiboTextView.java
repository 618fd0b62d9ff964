/*
 * TextView that displays post text, with mentions and topics turned into spans by
 * TextSpanUtils.buildText and then passed through emoticon conversion.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.weibo.common.TextSpanUtils;
import com.cyvirix.weibo.model2.AtedUser;
import com.cyvirix.weibo.model2.TopicBean;

import java.util.List;

public class WeiboTextView extends TextView {
	public WeiboTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeiboTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiboTextView(Context context) {
		super(context);
	}

	/**
	 * @param text
	 *            TextView的初始化内容字符串,未做任何处理的原文本,例如不包含@为图片等
	 * @param atedList
	 *            原文本中包含的@人的列表
	 * @param topic
	 *            原文本中包含的话题列表
	 */
	public void setRichText(String text, List<AtedUser> atedList, List<TopicBean> topic) {
		// Link movement is set only when there is a mention or topic, so any clickable spans built
		// below receive taps. Otherwise it is removed.
		if ((atedList != null && atedList.size() > 0)
				|| (topic != null && topic.size() > 0)) {
			setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			setMovementMethod(null);
		}

		SpannableString ss = TextSpanUtils.buildText(getContext(), text,
				atedList, topic);
		// The cast requires getSmiledText to return a SpannableString; any other Spannable type
		// would throw ClassCastException.
		ss = (SpannableString) SmileUtils.getSmiledText(getContext(), ss);
		setText(ss);
	}
}
