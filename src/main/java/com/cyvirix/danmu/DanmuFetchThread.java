/*
 * Background job that asks the server for danmu newer than view.timestamp and replaces the shared
 * pendingItems queue with the returned batch. After a "000" response it saves the new timestamp
 * and takes the next fetch delay from the refreshDuration extra. It then sends 65298 to restart
 * the display timer, or removes any queued 65298 if the view has stopped. After the try block it
 * replaces any queued 65296 with one delayed by refreshDuration, but only while the view is
 * running.
 */
package com.cyvirix.danmu;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

/**
 * 后台轮拖线程，获取最近的弹幕
 * 
 */
class DanmuFetchThread extends Thread {
	final DanmuView view;

	DanmuFetchThread(DanmuView view) {
		this.view = view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		ResponseHolder responseHolder = null;
		// This is the default 6000 ms. It is kept when the request fails, when the code is not
		// "000", or when refreshDuration is 0.
		int refreshDuration = 6000;
		try {
			responseHolder = ApiRequests.getBarrage("" + view.timestamp);
			if (responseHolder != null && "000".equals(responseHolder.code)) {
				List<DanmuItem> items = (List<DanmuItem>) responseHolder.data;
				Object oRefreshDuration = responseHolder.getExtra("refreshDuration");
				Object oTimestamp = responseHolder.getExtra("timestamp");
				int newDuration = 6000;
				try {
					// If an extra is missing, ""+null gives "null", so Integer.valueOf throws.
					// newDuration then stays 6000 and the timestamp assignment on the next line is
					// skipped.
					newDuration = Integer.valueOf("" + oRefreshDuration);// 当返回0时，意味着清空列表
					view.timestamp = String.valueOf("" + oTimestamp);// 保存timestamp
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (newDuration == 0) {
					synchronized (DanmuView.pendingItems) {
						DanmuView.pendingItems.clear();// 清空列表，仍按默认间隔拉取
					}
				} else {
					refreshDuration = newDuration;
				}
				// A non-empty batch replaces the queue rather than appending to it. Whether or not
				// the batch is empty, the display timer is restarted while the view runs.
				if (items.size() > 0) {
					synchronized (DanmuView.pendingItems) {
						DanmuView.pendingItems.clear();
						for(int i=0;i<items.size();i++){
							DanmuView.pendingItems.add(items.get(i));
						}
					}
					if (view.running) {
						view.handler.sendEmptyMessage(65298);// 重置timer
					} else {
						view.handler.removeMessages(65298);// 停止
					}
				} else {
					if (view.running) {
						view.handler.sendEmptyMessage(65298);// 重置timer
					} else {
						view.handler.removeMessages(65298);// 停止
					}
				}
			}
			// Clearing the reference lets the handler start a new fetch. If an exception skips
			// this line, the handler's isAlive check still allows a new fetch once this thread has
			// ended.
			view.fetchThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.handler.removeMessages(65296);
		if (view.running) {
			view.handler.sendEmptyMessageDelayed(65296, refreshDuration);
		}
		super.run();
	}

}
