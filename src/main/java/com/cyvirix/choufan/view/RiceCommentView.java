/*
 * Shows one rice comment: an avatar, a name, a post time and the comment text. onFinishInflate
 * injects the child views through xUtils and makes the avatar open the poster's home page.
 * setCommentData fills the views from a RiceComment, preferring a contact note name and coloring
 * the replied-to user's name in replies. Its icon load cancels the previous one so a reused view
 * does not show a stale avatar.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.choufan.rice.RiceComment;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.DateUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

public class RiceCommentView extends RelativeLayout implements View.OnClickListener {
	
	@ViewInject(R.id.rice_comment_layout_avatar)
	private CircleImageView avatar;
	
	@ViewInject(R.id.rice_comment_layout_user_name)
	private TextView nameView;
	
	@ViewInject(R.id.rice_comment_layout_post_time)
	private TextView timeView;
	
	@ViewInject(R.id.rice_comment_layout_content)
	private TextView contentView;
	
	private ImageLoadTask iconTask;
	/**
	 * Set by setCommentData and read by onClick to find which user to open.
	 */
	private RiceComment comment;
	
	public RiceCommentView(Context context) {
		super(context);
	}
	
	public RiceCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		try {
			// If injection fails the exception is printed and any Error is swallowed, so the
			// injected fields may stay null.
			ViewUtils.inject(this);
			bindClickListeners();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		catch (Error er) {
			// NO OP.
		}
		super.onFinishInflate();
	}
	
	private void bindClickListeners() {
		findViewById(R.id.rice_comment_layout_avatar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// If no comment has been set, the exception is caught and printed, and the click does
			// nothing.
			Intent intent = PersonalHomePageActivity.getLaunchIntent(this.getContext(), comment.user_id);
			this.getContext().startActivity(intent);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setCommentData(RiceComment data) {
		comment = data;
		// A null comment changes no views, so they keep the previous comment's text.
		if (comment != null) {
			// A note name saved for this user takes priority over the name sent with the comment.
			String userName = ContactCache.getNoteName(null, comment.user_id);
			if (!TextUtils.isEmpty(userName)){
				nameView.setText(userName);
			}else{
				nameView.setText(comment.name);
			}
			
			if (comment.is_reply == 1) {
				String reply_user_name = comment.reply_user_name;
				
				if (!TextUtils.isEmpty(reply_user_name))
				{
					SpannableString content = new SpannableString("回复" + reply_user_name + ":" + comment.content);
					// The prefix "回复" is 2 characters, so the span covers just the name: for
					// "回复Tom:hi" it colors indices 2 to 5, which is "Tom".
					content.setSpan(new ForegroundColorSpan(0xFFFFD544), 2, 2 + reply_user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					contentView.setText(content);
				}
				else
				{
					contentView.setText(comment.content);
				}
			}
			else {
				contentView.setText(comment.content);
			}
			timeView.setText(DateUtils.formatPostTime(comment.post_time));
			
			// Cancels the load still running for the previous comment before starting the new one.
			AppUtils.cancelTasks(true, iconTask);
			iconTask = ImageLoader.displayWithFallback(comment.icon, avatar, R.drawable.user_default_thumb);
		}
	}
	
}
