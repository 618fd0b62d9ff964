package com.cyvirix.kubang.activity;

import android.content.Intent;

/**
 * Opens the main activity with the start screen's animation, then finishes the start activity so
 * it leaves the back stack.
 */
class StartMainRunnable implements Runnable {

	final StartActivity activity;
	
	StartMainRunnable(StartActivity startactivity) {
		activity = startactivity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, KzhuoMainActivity.class);
		activity.startActivityWithAnimation(intent);
		activity.finish();
	}

}
