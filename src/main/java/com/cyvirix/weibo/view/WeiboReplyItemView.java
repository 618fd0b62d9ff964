/*
 * Builds and binds one reply row. createView inflates weibo_reply_row_item and keeps the avatar,
 * name, time and content views. bindReply fills them from a ReplyItem, and avatar taps open the
 * replier's profile or shop page. bindReply must run before the avatar is tapped, since onClick
 * reads the stored reply.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.search.ShopDetailPageActivity;
import com.cyvirix.weibo.model2.ReplyItem;

public class WeiboReplyItemView implements View.OnClickListener {
	private Context context;
	private ReplyItem reply;

	private CircleImageView avatarView;
	private TextView nameView, timeView;
	private WeiboTextView contentView;

	public View createView(Context context) {
		this.context = context;

		View viewRoot = View.inflate(this.context, R.layout.weibo_reply_row_item, null);

		avatarView = (CircleImageView) viewRoot.findViewById(R.id.weibo_reply_usericon);
		nameView = (TextView) viewRoot.findViewById(R.id.weibo_reply_username);
		timeView = (TextView) viewRoot.findViewById(R.id.weibo_reply_date_view);
		contentView = (WeiboTextView) viewRoot.findViewById(R.id.weibo_reply_content);

		avatarView.setOnClickListener(this);

		return viewRoot;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weibo_reply_usericon:
			// Types "0" and "2" open the replier's home page. Type "1" opens the shop page only
			// when a provider id is present. Any other value does nothing.
			if ("0".equals(reply.getPublisherType()) || "2".equals(reply.getPublisherType())) {
				Intent pIntent = PersonalHomePageActivity.getLaunchIntent(context, reply.getReplyUserId());
				context.startActivity(pIntent);
			} else if ("1".equals(reply.getPublisherType())) {
				String providerId = reply.getProviderId();
				if (!TextUtils.isEmpty(providerId)) {
					Intent intent = ShopDetailPageActivity.getShopDetailPageActivity(context, providerId);
					context.startActivity(intent);
				}
			}
			break;
		}
	}

	public void bindReply(ReplyItem reply) {
		if (reply != null) {
			this.reply = reply;
			// Resetting to the default first keeps a reused row from showing the previous
			// replier's picture while the new one loads.
			avatarView.setImageResource(R.drawable.avatar_default_small);
			ImageLoader.displayWithFallback(reply.getReplyUserIdIconUrl(), avatarView, R.drawable.avatar_default_small);

			timeView.setText(reply.getReplyTime());
			// Replies pass only the mentioned users and no topic list.
			contentView.setRichText(reply.getReplyContent(), reply.getAtedList(), null);

			// Type "11" shows only the replier's name, and "12" shows the replier, "回复", then the
			// source user, each name in #0082BD. Any other type leaves nameView's previous text. A
			// null name shows as the text "null" through String.valueOf.
			String replyType = reply.getReplyType();
			// user names are escaped so that they are not interpreted as markup
			if ("11".equals(replyType)) {
				Spanned sp11 = Html.fromHtml(String.format("<font color='%s'>%s</font>", "#0082BD",
						TextUtils.htmlEncode(String.valueOf(reply.getReplyUserName()))));
				nameView.setText(sp11);
			} else if ("12".equals(replyType)) {
				Spanned sp12 = Html.fromHtml(String.format("<font color='%s'>%s</font>回复<font color='%s'>%s</font>", "#0082BD",
						TextUtils.htmlEncode(String.valueOf(reply.getReplyUserName())), "#0082BD",
						TextUtils.htmlEncode(String.valueOf(reply.getSourceUserName()))));
				nameView.setText(sp12);
			}
		}
	}

}
