/*
 * Long-click handler that asks the owning message item view to show its dialog. It returns true to
 * consume the press, so no click follows.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.view.View;

class LongClickDialogListener implements View.OnLongClickListener {
	final WeiboMessageItemView owner;
	final Context context;

	LongClickDialogListener(WeiboMessageItemView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.showDialog(context);
		return true;
	}
}
