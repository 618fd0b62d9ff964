/*
 * View click listener that asks SelectGTagActivity to apply the chosen tags through tagOk.
 */
package com.cyvirix.group.activity;

import android.view.View;

class TagOkListener implements View.OnClickListener {
	final SelectGTagActivity activity;
	
	TagOkListener(SelectGTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.tagOk();
	}

}
