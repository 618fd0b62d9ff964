/*
 * Click handler that dismisses the dialog it was built with; the fragment reference is stored but
 * the click does not use it.
 */
package com.cyvirix.weibo.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final BaseWeiboListFragment fragment;
	final Dialog dialog;

	DialogDismissClickListener(BaseWeiboListFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
