package com.cyvirix.weibo.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.cyvirix.weibo.model2.AtedUser;
import com.cyvirix.weibo.model2.TopicBean;

import java.util.List;

/**
 * 动态正文中"@用户id"和"#话题id"标记的显示：@昵称 和 #话题#
 */
public class TextSpanUtils {

	private static final String LINK_COLOR = "#0082BD";

	/**
	 * 标记换成显示文字后的字数
	 */
	public static int getDisplayLength(CharSequence text, List<AtedUser> atedUsers, List<TopicBean> topics) {
		if (text == null) return 0;
		return expand(text.toString(), atedUsers, topics, null).length();
	}

	/**
	 * 原文本中的标记换成带颜色的"@昵称"/"#话题#"
	 */
	public static SpannableString buildText(Context context, String text, List<AtedUser> atedUsers, List<TopicBean> topics) {
		if (text == null) text = "";
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		expand(text, atedUsers, topics, ssb);
		return new SpannableString(ssb);
	}

	private static String expand(String text, List<AtedUser> atedUsers, List<TopicBean> topics, SpannableStringBuilder out) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			String tag = null;
			String shown = null;
			char c = text.charAt(i);
			if (c == '@' && atedUsers != null) {
				for (AtedUser user : atedUsers) {
					String t = "@" + user.getAtedUserId();
					if (user.getAtedUserId() != null && text.startsWith(t, i) && (tag == null || t.length() > tag.length())) {
						tag = t;
						shown = "@" + user.getAtedUserName();
					}
				}
			} else if (c == '#' && topics != null) {
				for (TopicBean topic : topics) {
					String t = "#" + topic.getTopicId();
					if (topic.getTopicId() != null && text.startsWith(t, i) && (tag == null || t.length() > tag.length())) {
						tag = t;
						shown = "#" + topic.getTopicTitle() + "#";
					}
				}
			}
			if (tag == null) {
				sb.append(c);
				if (out != null) out.append(c);
				i++;
			} else {
				sb.append(shown);
				if (out != null) {
					int start = out.length();
					out.append(shown);
					out.setSpan(new ColorClickableSpan(LINK_COLOR), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				i += tag.length();
			}
		}
		return sb.toString();
	}
}
