/*
 * One UI-thread step of the auto scroll. Each run moves the target one row further up from the
 * end; once the target would fall below 0, it resets the offset to 4 and loads more shops.
 */
package com.cyvirix.choufan.activity;

class ScrollStepRunnable implements Runnable {
	final AutoScrollTask task;

	ScrollStepRunnable(AutoScrollTask autoScrollTask) {
		this.task = autoScrollTask;
	}

	@Override
	public void run() {
		task.offset++;
		task.activity.mListView.smoothScrollToPosition(task.activity.mListView.getCount()
				- task.offset);
		// With 10 rows, offsets 5 to 10 target rows 5 down to 0, and offset 11 gives -1, which
		// triggers the reset.
		if (task.activity.mListView.getCount() - task.offset < 0) {
			task.offset = 4;
			task.activity.startLoadShopList(false);// 滚动到顶后加载商家列表
		}
	}

}
