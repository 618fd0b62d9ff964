/*
 * Click listener that dismisses the given fragment's dialog field whenever the bound view is
 * clicked.
 */
package com.cyvirix.kubang.fragment;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener{
	final AbstractFragment fragment;
	DismissOnClickListener(AbstractFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		this.fragment.dialog.dismiss();
	}
	
}
