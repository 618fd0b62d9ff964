/*
 * Closes the owning VideoPlayerActivity by calling finish on it when the attached view is clicked.
 */
package com.cyvirix.video.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final VideoPlayerActivity activity;

	CloseClickListener(VideoPlayerActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
