/*
 * Fills one search-result row from a ContactInfo: name, age, a gender-coded enabled state,
 * constellation, avatar and follow button. It also stores the user id as the button's tag, where
 * AddAttentionTask reads it.
 */
package com.cyvirix.contact.activity;

import android.widget.TextView;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

class SearchResultViewHolder {

	/**
	 * These views are not set in this class and must be assigned before bind is called.
	 */
	CircleImageView avatarView;
	TextView nameView;
	TextView ageView;
	TextView constellationView;
	TextView attentionButton;
	public ContactInfo user;
	private ImageLoadTask imageRequest;
	final SearchKzhuoFriendActivity activity;
	
	SearchResultViewHolder(SearchKzhuoFriendActivity act) {
		activity = act;
	}

	public void bind(ContactInfo item) {
		// A null item leaves the row showing whatever it was last bound to.
		if (null == item) {
			return;
		}
		user = item;
		nameView.setText(user.userNickName);
		// Concatenation turns the int age into text, since setText with a bare int would be taken
		// as a resource id.
		ageView.setText(user.age + "");
		if ("男".equals(user.gender)) {
			ageView.setEnabled(true);
		} else {
			ageView.setEnabled(false);
		}
		constellationView.setText(user.constellation);
		attentionButton.setTag(user.cyvirixUserId);

		// A value of 1 or 2 shows the row as followed and disables the button; any other value,
		// such as 0, offers "关注".
		if (user.attentionType == 1 || user.attentionType == 2) {
			attentionButton.setBackgroundResource(R.color.friends_gray_bg);
			attentionButton.setEnabled(false);
			attentionButton.setText("已关注");
		} else {
			// Re-enabled explicitly, because a recycled row may have been disabled by an earlier
			// user or a finished follow.
			attentionButton.setEnabled(true);
			attentionButton.setBackgroundResource(R.drawable.radiusbgred);
			attentionButton.setText("关注");
		}
		// Cancels the previous avatar load so an old image cannot overwrite this user's avatar.
		AppUtils.cancelTasks(true, imageRequest);
		imageRequest = ImageLoader.displayWithFallback(user.avatarUrl, avatarView, R.drawable.ic_launcher);

	}

}
