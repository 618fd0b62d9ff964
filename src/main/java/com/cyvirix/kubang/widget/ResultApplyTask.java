/*
 * Applies a finished load on the UI thread. It stores the result's code as the layout state, then
 * refreshes which child view is shown.
 */
package com.cyvirix.kubang.widget;

class ResultApplyTask implements Runnable {

	final DataLoadTask loadTask;
	final LoadResult result;

	ResultApplyTask(DataLoadTask loadTask, LoadResult result) {
		this.loadTask = loadTask;
		this.result = result;
	}

	@Override
	public void run() {
		// The state must be set before updateViews, which reads it to choose the visible view.
		loadTask.layout.state = result.getValue();
		loadTask.layout.updateViews();
	}

}
