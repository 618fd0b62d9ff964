/*
 * Runnable that refreshes which child of a StateLayout is visible. StateLayout posts it to the UI
 * thread.
 */
package com.cyvirix.kubang.widget;

class LayoutUpdateTask implements Runnable {

	final StateLayout layout;

	LayoutUpdateTask(StateLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.updateViews();
	}
}
