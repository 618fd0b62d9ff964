package com.cyvirix.kubang.views;

import android.view.View;

/**
 * 关闭
 * 
 */
class DismissClickListener3 implements View.OnClickListener {
	final DialogRunnable runnable;
	final ContainerDialog dialog;
	DismissClickListener3(DialogRunnable runnable, ContainerDialog dialog) {
		this.runnable = runnable;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only closes the type 1 prompt dialog built by DialogRunnable; nothing else happens.
		dialog.dismiss();
	}
}
