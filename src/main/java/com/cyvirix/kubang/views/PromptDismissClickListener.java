/*
 * Click handler that dismisses the prompt ContainerDialog it was built with; DialogRunnable sets
 * it as the prompt's confirm button.
 */
package com.cyvirix.kubang.views;

import android.view.View;

/**
 * 关闭
 * 
 */
class PromptDismissClickListener implements View.OnClickListener {
	final DialogRunnable runnable;
	final ContainerDialog dialog;
	PromptDismissClickListener(DialogRunnable runnable, ContainerDialog dialog) {
		this.runnable = runnable;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
