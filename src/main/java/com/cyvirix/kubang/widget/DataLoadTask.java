/*
 * Calls the layout's onLoad on the thread that executes this task, then posts the result to the UI
 * thread through ResultApplyTask.
 */
package com.cyvirix.kubang.widget;

import com.cyvirix.kubang.utils.AndroidUtils;

class DataLoadTask implements Runnable {

	final StateLayout layout;

	DataLoadTask(StateLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		LoadResult result = layout.onLoad();
		AndroidUtils.runOnUiThread(new ResultApplyTask(this, result));
	}
}
