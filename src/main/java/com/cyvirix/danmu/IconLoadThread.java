/*
 * Low-priority background downloader that works through a queue of danmu items. For each item it
 * picks the first ad icon, or else iconUrl. If ImageLoader has not cached that image, it downloads
 * it with BitmapUtils, saves it through ImageLoader and recycles the local bitmap. Nothing is
 * handed back to the owning view, so the thread only fills the image cache. It ends when the queue
 * is empty, or at once on a timeout or socket failure.
 */
package com.cyvirix.danmu;

import android.graphics.Bitmap;

import com.cyvirix.kubang.utils.BitmapUtils;
import com.cyvirix.kubang.utils.ImageLoader;

import java.net.SocketException;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

/**
 * 加载头像的线程
 * 
 */
class IconLoadThread extends Thread {
	final DanmuItemView owner;
	private LinkedList<DanmuItem> queue = new LinkedList<DanmuItem>();

	public IconLoadThread(DanmuItemView owner) {
		this.owner = owner;
	}

	/**
	 * The owning view puts the first item at the head before start() and appends later items while
	 * the thread is alive.
	 */
	public void enqueue(DanmuItem item, boolean atHead) {
		if (atHead)
			queue.addFirst(item);
		else
			queue.addLast(item);
	}

	@Override
	public void run() {
		try {
			// If the priority cannot be lowered, the error is printed and the thread continues at
			// its current priority.
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		} catch (java.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (java.lang.SecurityException e) {
			e.printStackTrace();
		}
		while (queue.size() > 0) {
			try {
				DanmuItem pendingItem = queue.removeFirst();
				Bitmap pendingItemBitmap = null;
				String iconUrl = pendingItem.iconUrl;
				if (pendingItem.hasAdItem()) {
					String[] icons = pendingItem.getAdItem().getIcons();
					if (icons != null && icons.length > 0)
						iconUrl = icons[0];
				} else
					iconUrl = pendingItem.iconUrl;
				if (!ImageLoader.isCached(iconUrl)) {
					pendingItemBitmap = BitmapUtils.downloadBitmap(iconUrl,
							null, null);
					if (pendingItemBitmap != null) {
						ImageLoader.saveBitmap(iconUrl, pendingItemBitmap);
						pendingItemBitmap.recycle();
						pendingItemBitmap = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Other exceptions skip only the current item. A timeout or socket error ends the
				// thread and leaves the rest of the queue unprocessed.
				if ((e instanceof TimeoutException)
						|| (e instanceof SocketException)) {
					return;
				}
			}
		}
		super.run();
	}

}
