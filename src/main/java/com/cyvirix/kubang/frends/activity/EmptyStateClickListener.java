/*
 * Click handler for the empty new-fans view: it opens WhoAttentionMeActivity, then finishes the
 * activity held by the given NewFunsCallback.
 */
package com.cyvirix.kubang.frends.activity;

import android.content.Intent;
import android.view.View;

class EmptyStateClickListener implements View.OnClickListener {

	EmptyStateClickListener(NewFunsCallback newFunsCallback) {
		this.callback = newFunsCallback;
	}

	final NewFunsCallback callback;
	@Override
	public void onClick(View v) {
		callback.activity.startActivity(new Intent(callback.activity, WhoAttentionMeActivity.class));
		callback.activity.finish();
	}

}
