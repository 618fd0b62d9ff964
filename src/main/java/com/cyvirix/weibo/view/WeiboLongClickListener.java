/*
 * Opens the content copy dialog on a long press of the item's text, and returns true so the press
 * is consumed and no click follows.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.view.View;

class WeiboLongClickListener implements View.OnLongClickListener {
	final WeiboItemView weiboItemView;
	final Context context;

	WeiboLongClickListener(WeiboItemView weiboItemView, Context context) {
		this.weiboItemView = weiboItemView;
		this.context = context;
	}

	@Override
	public boolean onLongClick(View v) {
		weiboItemView.showDialog(context);
		return true;
	}
}
