/*
 * Click handler for the whole guide layout. It moves to the next group while more than one
 * remains, and otherwise closes the dialog.
 */
package com.cs.guide;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final GuideDialog dialog;

	NextClickListener(GuideDialog guidedialog) {
		dialog = guidedialog;
	}

	public void onClick(View v) {
		//如果还有下一组引导，则继续引导，否则结束guide
		if (dialog.guide.hasGroups()){
			dialog.guide.removeGroup();
		}else {
			dialog.dismiss();
		}

	}
}
