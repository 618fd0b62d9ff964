/*
 * Runs a stream of bubbles across a rectangle. The draw loop calls drawBeans once per frame; it
 * draws and moves each active Bean, moves finished ones to a reuse list, and posts a spawn request
 * to a background HandlerThread, whose SpawnHandler calls spawnBeans. Items wait in the shared
 * AdItem.instances queue: spawnBeans takes them from the front and drawBeans puts shown ones back
 * at the end, so items cycle. loadBitmap finds an item's icon in the cache or local storage, else
 * hands it to a background loader.
 */
package com.cyvirix.kubang.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.cs.interval.IntervalSplitter;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class BeanRenderer {

	/**
	 * Having fewer active beans than this requests a spawn on the next frame even if no bean
	 * finished.
	 */
	private int maxVisible;
	/**
	 * Upper bound on active beans; spawn requests ask for maxCount minus active minus waiting.
	 */
	private int maxCount;
	private ArrayList<Bean> activeBeans;
	/**
	 * Beans still sliding in from the right; their vertical ranges are the only ones spawnBeans
	 * treats as taken.
	 */
	private ArrayList<Bean> waitingBeans;
	/**
	 * Beans that left the screen, reused by spawnBeans before any new Bean is made.
	 */
	private ArrayList<Bean> finishedBeans;
	private Paint textPaint;
	private Random random;
	private RectF bounds;
	private float speed;
	private int beanHeight;

	private HandlerThread drawThread;
	BubbleItemView bitmapProvider;

	private Handler beanHandler;

	private float density;
	private IconPreloadThread iconLoader;
	/**
	 * 正在填充瀑布流数据，防止频繁初始化
	 */
	boolean dispatching;

	public BeanRenderer(Context context, RectF bounds) {
		this.maxVisible = 3;
		this.maxCount = 5;
		this.beanHeight = 35;
		this.speed = 1.5f;
		Resources resources = context.getResources();
		this.density = resources.getDisplayMetrics().density;
		// Base speed is in pixels per frame and scales with density; density 2 gives 3 px.
		this.speed *= density;
		this.beanHeight = (int) context.getResources().getDimension(
				R.dimen.msg_bean_height);
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setTextSize(15.0f * density);
		this.textPaint.setColor(Color.WHITE);
		this.bounds = bounds;
		this.bitmapProvider = new BubbleItemView(this, context);
		
		this.random = new Random();
		this.activeBeans = new ArrayList<Bean>();
		this.finishedBeans = new ArrayList<Bean>();
		this.waitingBeans = new ArrayList<Bean>();
		this.drawThread = new HandlerThread("drawbean", Process.THREAD_PRIORITY_BACKGROUND);
		this.drawThread.start();
		this.beanHandler = new SpawnHandler(this, drawThread.getLooper());
		// This first spawn of up to two beans runs on the constructing thread, not on the handler
		// thread.
		this.spawnBeans(2);
	}

	public void drawBeans(Canvas canvas) {
		int count = 0;
		try {
			boolean needSpawn = (this.activeBeans.size() < this.maxVisible);
			// a removed bean shifts the next one into the same index
			for (int i = 0; i < this.activeBeans.size();) {
				Bean bean = this.activeBeans.get(i);
				if (!bean.isFinished()) {
					canvas.drawBitmap(bean.getBitmap(), bean.getPosX(),
							bean.getPosY(), bean.getPaint());
					
					if (bean.hasMovedPastStart()) {
						// needSpawn takes the result of the removal, which is true only when the
						// bean was still waiting; leaving waitingBeans frees its row for new
						// beans.
						needSpawn = this.waitingBeans.remove(bean);
					}
					bean.advance();
					i++;
				} else {
					this.activeBeans.remove(bean);
					this.finishedBeans.add(bean);
					// The shown item goes back to the end of the shared queue, so it will be
					// spawned again later.
					AdItem.instances.addLast(bean.getItem());
					needSpawn = true;
				}
			}
			if (needSpawn && !this.dispatching
					&& this.activeBeans.size() < this.maxCount) {
				// Example: maxCount 5 with three active beans, one of them still waiting, gives 5
				// - 3 - 1 = 1, sent as the message's what and handled on the drawbean thread.
				count = this.maxCount - this.activeBeans.size()
						- this.waitingBeans.size();
				if (count > 0) {
					this.beanHandler.sendEmptyMessage(count);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void spawnBeans(int count) {
		try {
			if (AdItem.instances.size() == 0) {
				return;
			}
			// Make a list of line positions that are taken
			ArrayList<int[]> taken = new ArrayList<int[]>();
			for (int i = 0; i < this.waitingBeans.size(); i++) {
				Bean bean = this.waitingBeans.get(i);
				int y = (int) bean.getPosY();
				taken.add(new int[] { y, y + bean.getBitmapHeight() });
			}

			// Figure out which lines are available;
			ArrayList<int[]> empty = new ArrayList<int[]>();
			int[] bounds = new int[] { (int) this.bounds.top, (int) this.bounds.bottom };
			// IntervalSplitter fills empty with the free ranges it derives from the top and
			// bottom, the taken ranges and beanHeight; each pass of the loop below uses up one of
			// them.
			IntervalSplitter.split(bounds, taken, this.beanHeight,
					empty);

			int spawned = 0;
			while (empty.size() > 0 && spawned < count) {
				// Choose a position (if there are multiple spots open)
				if (this.activeBeans.size() >= this.maxCount) {
					break;
				}
				int[] range = empty.remove(0);
				// spawnY falls in the first half bean height of the free range; for a range
				// starting at 100 and beanHeight 70 it lies in 100 to 135.
				int spawnY = (int) (range[0] + this.beanHeight
						* this.random.nextFloat() / 2.0f);
				if (spawnY <= bounds[0]) {
					spawnY = bounds[0];
				}
				// A range too near the bottom is dropped without spawning, so fewer than count
				// beans may appear.
				if (spawnY + this.beanHeight <= bounds[1]) {
					Bean spawn;
					// Choose a spawn speed
					float speed = this.random.nextFloat() / 2.0f + 1.0f;
					AdItem item = AdItem.instances.pollFirst();
					if (item == null) {
						break;
					}

					if (this.finishedBeans.size() > 0) {
						spawn = this.finishedBeans.remove(0);
						spawn.reset(this.bounds.right, 0.0f, spawnY,
								this.bounds.left, spawnY, speed * this.speed,
								this.textPaint, item);
					} else {
						spawn = new Bean(this, this.bounds.right, 0.0f, spawnY,
								this.bounds.left, spawnY, this.speed * speed,
								this.textPaint, item);
					}
					this.activeBeans.add(spawn);
					this.waitingBeans.add(spawn);
					spawned++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add icon to pending icons
	 * 
	 * @param item
	 */
	public void addPendingIcon(AdItem item) {
		try {
			AdItem.instances.add(item);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the first active, unfinished bean whose bitmap rectangle covers the point, or null;
	 * list order decides between overlapping beans.
	 */
	public Bean findBeanAt(float x, float y) {
		Iterator<Bean> iter = this.activeBeans.iterator();
		while (iter.hasNext()) {
			Bean bean = iter.next();
			if (bean.contains(x, y) && !bean.isFinished()) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * Clear any pending icons.
	 */
	public void clearPendingIcons() {
		try {
			AdItem.instances.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Quits the spawn thread's looper, after which spawn messages posted by drawBeans are no
	 * longer handled.
	 */
	public void release() {
		try {
			if (this.drawThread != null) {
				this.drawThread.quit();
				this.drawThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the native ad's first icon URL when there is one, else iconUrl. Returns a cached or
	 * locally stored bitmap; otherwise queues the item on an IconPreloadThread and returns what
	 * the cache gave, which is null when nothing was cached.
	 */
	final Bitmap loadBitmap(AdItem item) {
		String url = item.iconUrl;
		String fileName = "";
		if (item.hasNativeAd()) {
			String[] icons = item.getNativeAd().getIcons();
			if (icons != null && icons.length > 0) {
				url = icons[0];
			}
		} else {
			url = item.iconUrl;
		}
		Bitmap bitmap = null;
		try {
			// Cache and file lookups use only the text after the last slash, so two URLs ending in
			// the same name share one entry.
			fileName = url.substring(url.lastIndexOf('/') + 1);
			bitmap = BitmapCache.getInstance().get2(fileName);
			if (bitmap != null && !bitmap.isRecycled())
				return bitmap;
			else {
				if (ImageLoader
						.fileExists(StorageUtils.withKzhuoSuffix(fileName))) {
					bitmap = ImageLoader.loadLocalBitmap(StorageUtils
							.withKzhuoSuffix(fileName));
					BitmapCache.getInstance().put(fileName, bitmap);
					return bitmap;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bitmap == null || bitmap.isRecycled()) {
			// A live loader just gets the item queued; otherwise a new loader is made, given the
			// item with the flag true, and started.
			if (this.iconLoader != null && this.iconLoader.isAlive()) {
				this.iconLoader.enqueue(item, false);
			} else {
				this.iconLoader = new IconPreloadThread(this);
				this.iconLoader.enqueue(item, true);
				this.iconLoader.start();
			}
		}
		return bitmap;
	}
}
