/*
 * Builds and fills one topic list row. createView inflates topic_list_item and keeps its icon and
 * three text views. bindTopic writes the title, a line of reading, discussion and fan counts, the
 * host name and the icon into those views. createView must run before bindTopic, since bindTopic
 * uses the cached views.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.weibo.model2.TopicDetail;

public class TopicItemView {
	private Context context;
	private View rootView;

	private TopicDetail hotTopic;
	private CircleImageView topicIcon;
	private TextView titleView, infoView, sponsorView;

	public View createView(Context context) {
		this.context = context;
		// Inflated with a null parent, so the layout root's layout params are not applied until
		// the row is attached.
		rootView = LayoutInflater.from(context).inflate(R.layout.topic_list_item, null);
		topicIcon = (CircleImageView) rootView.findViewById(R.id.topic_item_icon);
		titleView = (TextView) rootView.findViewById(R.id.topic_item_title);
		infoView = (TextView) rootView.findViewById(R.id.topic_item_info);
		sponsorView = (TextView) rootView.findViewById(R.id.topic_item_sponsor);

		return rootView;
	}

	public void bindTopic(TopicDetail topic) {
		this.hotTopic = topic;
		titleView.setText(topic.getTopicTitle());
		// %s prints each count through String.valueOf, so a null count shows as "null".
		infoView.setText(String.format("阅读：%s，讨论：%s人，粉丝：%s人", topic.getViewer(), topic.getDiscussant(), topic.getFans()));
		sponsorView.setText("主持人：" + topic.getSponsorName());

		ImageLoader.displayWithFallback(topic.getTopicIcon(), topicIcon, R.drawable.avatar_default_small);
	}
}
