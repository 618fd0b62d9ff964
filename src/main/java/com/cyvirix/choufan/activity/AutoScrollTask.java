/*
 * Timer task that runs each scroll step on the UI thread by posting a ScrollStepRunnable to the
 * activity.
 */
package com.cyvirix.choufan.activity;

import java.util.TimerTask;

/**
 * 定时自动滚动列表
 * 
 */
class AutoScrollTask extends TimerTask {
	final TigerRiceActivity activity;

	/**
	 * Distance back from the last list position; ScrollStepRunnable raises it by one each tick and
	 * sets it back to 4 after passing the top.
	 */
	int offset = 4;

	AutoScrollTask(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ScrollStepRunnable(this));
	}
}
