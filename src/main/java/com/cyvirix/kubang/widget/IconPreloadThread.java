/*
 * Downloads icons for queued AdItems into the ImageLoader cache at the lowest thread priority.
 * enqueue adds items, at the front when marked first. run drains the queue from the front and ends
 * once it is empty, so items enqueued after that point are not fetched by this thread. A native
 * ad's first icon replaces the item's own URL. Icons already cached are skipped, and a timeout or
 * socket error ends the whole run.
 */
package com.cyvirix.kubang.widget;

import android.graphics.Bitmap;

import com.cyvirix.kubang.utils.BitmapUtils;
import com.cyvirix.kubang.utils.ImageLoader;

import java.net.SocketException;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

class IconPreloadThread extends Thread {

    private LinkedList<AdItem> pending;
    final BeanRenderer owner;

    public IconPreloadThread(BeanRenderer owner) {
        super();
        this.pending = new LinkedList<AdItem>();
        this.owner = owner;
    }

    /**
     * Front insertion makes the item the next one fetched, ahead of earlier entries.
     */
    public void enqueue(AdItem item, boolean first) {
        if (first) {
            pending.addFirst(item);
        } else {
            pending.addLast(item);
        }
    }

    @Override
    public void run() {
        // If the priority change is refused, the error is logged and the download loop still runs.
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        while (pending.size() > 0) {
            try {
                AdItem item = pending.removeFirst();

                String url = item.iconUrl;
                if (item.hasNativeAd()) {
                    String[] urls = item.getNativeAd().getIcons();
                    // A native ad with no icons falls back to the item's iconUrl.
                    if (urls != null && urls.length > 0)
                        url = urls[0];
                } else {
                    url = item.iconUrl;
                }
                if (!ImageLoader.isCached(url)) {
                    Bitmap bitmap = BitmapUtils.downloadBitmap(url, null, null);
                    if (bitmap != null) {
                        ImageLoader.saveBitmap(url, bitmap);
                        // Only the saved copy is kept. The decoded bitmap is recycled right after
                        // saving.
                        bitmap.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other error skips only the current item.
                if (e instanceof TimeoutException || e instanceof SocketException) {
                    // 连接超时
                    return;
                }
            }
        }
        super.run();
    }
}
