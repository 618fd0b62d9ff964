/*
 * Confirms a guide dialog: it closes the dialog, then passes the stored target view, not the
 * dialog button, to the fragment's own click handling.
 */
package com.cyvirix.kubang.fragment;

import android.view.View;

import com.cs.guide.GuideDialog;

class DialogConfirmClickListener implements android.view.View.OnClickListener {

	final MyFragment fragment;
	final GuideDialog dialog;
	final View view;

	DialogConfirmClickListener(MyFragment myFragment, GuideDialog guideDialog, View targetView) {

		fragment = myFragment;
		dialog = guideDialog;
		view = targetView;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
		fragment.onClick(view);
	}

}
