/*
 * Dispatches danmu control messages on the handler's thread. 65296 starts a DanmuFetchThread
 * unless one is alive. 65297 builds a DanmuItemView for the item in msg.obj and hands it to the
 * view's animator. 65298 cancels the current DanmuPollTask and schedules a new one on the view's
 * timer. Exceptions in a branch are printed and the message is dropped.
 */
package com.cyvirix.danmu;

import android.os.Handler;
import android.os.Message;

class DanmuHandler extends Handler {
	final DanmuView danmuView;

	DanmuHandler(DanmuView danmuView) {
		this.danmuView = danmuView;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 65296:// 拉取弹幕
				if (danmuView.fetchThread == null
						|| !danmuView.fetchThread.isAlive()) {
					danmuView.fetchThread = new DanmuFetchThread(danmuView);
					danmuView.fetchThread.start();
				}
				break;
			case 65297:// 显示一条弹幕
				if (danmuView.running) {
					if (danmuView.itemView == null) {
						danmuView.itemView = new DanmuItemView(danmuView.context);
					}
					danmuView.itemView.bindItem(danmuView.getContext(),
							(DanmuItem) msg.obj, danmuView);

					danmuView.itemView.setOnTouchListener(new DanmuTouchListener(this));

					danmuView.animator.animate(danmuView.itemView, danmuView, (DanmuItem) msg.obj);

					// Dropping the field makes the next 65297 build a fresh view, because the
					// previous one is still animating in the pool.
					danmuView.itemView = null;

				}
				break;
			case 65298:// 启动或停止轮询timer
				if (danmuView.timer != null) {
					if (danmuView.pollTask == null && danmuView.running) {
						if (danmuView.running) {
							danmuView.pollTask = new DanmuPollTask(danmuView);
							// The first tick comes after 400 ms and later ticks every 1500 ms.
							// Each tick takes at most one queued item.
							danmuView.timer.scheduleAtFixedRate(danmuView.pollTask, 400, 1500);
						}
					} else {
						// An existing task is cancelled and purged so the schedule restarts from a
						// 400 ms delay. A replacement is scheduled only while the view is running.
						danmuView.pollTask.cancel();
						danmuView.timer.purge();
						danmuView.pollTask = null;
						if (danmuView.running) {
							danmuView.pollTask = new DanmuPollTask(danmuView);
							danmuView.timer.scheduleAtFixedRate(danmuView.pollTask, 400, 1500);
						}
					}
				}
				break;
				default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.handleMessage(msg);
	}
}
