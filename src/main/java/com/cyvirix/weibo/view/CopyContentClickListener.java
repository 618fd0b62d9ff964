/*
 * Handles the copy button in the content dialog. It copies the item's current content text to the
 * clipboard, then dismisses the dialog it was built with.
 */
package com.cyvirix.weibo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cyvirix.chat.utils.ClipboardUtils;

class CopyContentClickListener implements View.OnClickListener {
	final WeiboItemView weiboItemView;
	final Context context;
	final Dialog dialog;

	CopyContentClickListener(WeiboItemView weiboItemView, Context context, Dialog dialog) {
		this.weiboItemView = weiboItemView;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ClipboardUtils.copyToClipboardApi11(context, weiboItemView.contentView.getText().toString());
		dialog.dismiss();
	}
}
