/*
 * Click listener bound to one comment. A click opens the personal home page of that comment's
 * author, using the user id from the CommentItem given at construction.
 */
package com.cyvirix.search;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.CommentItem;

class OpenPersonalPageListener implements View.OnClickListener {
	final ShopDetailPageActivity activity;
	final CommentItem user;

	OpenPersonalPageListener(ShopDetailPageActivity activity, CommentItem user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
        Intent intent = PersonalHomePageActivity.getLaunchIntent(activity, user.getUser_id());
        activity.startActivity(intent);
	}
}
