/*
 * Fetches barrage items, swaps them into the renderer's pending list, and, when autoRefresh is on,
 * schedules the next fetch through the view's handler.
 */
package com.cyvirix.kubang.widget;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

class TextFallFetchThread extends Thread {

	final TextFallView view;

	TextFallFetchThread(TextFallView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {

		// 30s
		final int FEED_DURATION = 30 * 1000;
		int delay = FEED_DURATION;
		try {
			ResponseHolder response = ApiRequests.getBarrageData();
			if (response != null && "000".equals(response.code) && view.renderer != null) {
				@SuppressWarnings("unchecked")
				List<AdItem> icons = (List<AdItem>) response.data;
				Object durationString = response.getExtra("refreshDuration");
				int duration = 0;
				try {
					// A missing extra becomes the string "null", which fails to parse and leaves
					// 0, so the 30 s default applies. By contrast, "45000" gives a 45 s delay.
					duration = Integer.valueOf("" + durationString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (duration == 0) {
					duration = FEED_DURATION;
				}
				delay = duration;

				// An empty list keeps the older pending items.
				if (icons.size() > 0) {
					// override older data
					view.renderer.clearPendingIcons();
				}
				for (int i = 0; i < icons.size(); i++) {
					view.renderer.addPendingIcon(icons.get(i));
				}
			}
			// Not reached when an exception is thrown. TextFallHandler still starts a new thread
			// once this one is no longer alive.
			view.fetchThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears earlier queued fetch messages before scheduling the next one. The delay is 30 s
		// unless the response gave a usable duration.
		view.handler.removeMessages(65296);
		if (view.autoRefresh) {
			view.handler.sendEmptyMessageDelayed(65296, delay);
		}
		super.run();
	}
}
