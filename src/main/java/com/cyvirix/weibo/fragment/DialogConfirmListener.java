/*
 * Click handler for a confirm button. On click it closes the given dialog first, then asks the
 * fragment to delete the reply for the stored moment and content.
 */
package com.cyvirix.weibo.fragment;

import android.app.Dialog;
import android.view.View;

import com.cyvirix.weibo.model2.Moment;

class DialogConfirmListener implements View.OnClickListener {

	final BaseWeiboListFragment fragment;
	final Dialog dialog;
	final Moment item;
	final String content;

	DialogConfirmListener(BaseWeiboListFragment fragment, Dialog dialog,
			Moment item, String content) {
		super();
		this.fragment = fragment;
		this.dialog = dialog;
		this.item = item;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.deleteReply(item, content);
	}
}
