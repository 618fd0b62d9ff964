/*
 * Timer task, scheduled by the 65298 handler branch. On each tick while the view is running, it
 * takes the first pending item from the shared queue under its lock and sends it to the view's
 * handler as message 65297. An empty queue or a stopped view sends nothing.
 */
package com.cyvirix.danmu;

import android.os.Message;

import java.util.TimerTask;

class DanmuPollTask extends TimerTask {
	final DanmuView view;

	DanmuPollTask(DanmuView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			// 如果可以显示了
			synchronized (DanmuView.pendingItems) {
				if (DanmuView.pendingItems != null && DanmuView.pendingItems.size() > 0) {
					if (view.running) {
						Message msg = new Message();
						msg.obj = DanmuView.pendingItems.pollFirst();
						msg.what = 65297;
						view.handler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
