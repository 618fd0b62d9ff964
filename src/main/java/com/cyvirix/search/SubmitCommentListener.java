/*
 * Forwards a click to the comment activity's SubmitComment and holds no state besides the
 * activity.
 */
package com.cyvirix.search;

import android.view.View;

class SubmitCommentListener implements View.OnClickListener {
	final ShopCommentsAtivity activity;

	SubmitCommentListener(ShopCommentsAtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.SubmitComment();
	}
}
