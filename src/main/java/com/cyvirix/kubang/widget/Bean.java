/*
 * Holds one bubble that slides right to left across BeanRenderer's area. reset binds an item to a
 * bitmap through the renderer's BubbleItemView and sets the entry point, finish point and speed;
 * advance moves it left by speed each frame. isFinished, hasMovedPastStart and contains answer the
 * renderer's recycling, row-freeing and touch checks, and BeanRenderer reuses finished instances
 * by calling reset again.
 */
package com.cyvirix.kubang.widget;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.cyvirix.kubang.utils.BitmapCache;

public class Bean {
	private float posY;
	private float posX;
	private float speed;
	private float startX;
	private float endX;
	private float travelLength;
	private AdItem item;
	private Bitmap bitmap;
	private Paint paint;
	final BeanRenderer renderer;

	public Bean(BeanRenderer renderer, float posX, float xOffset, float posY,
			float endX, float startX, float speed, Paint paint, AdItem item) {
		this.renderer = renderer;
		this.reset(posX, xOffset, posY, endX, startX, speed, paint, item);
	}

	public void reset(float posX, float xOffset, float posY, float endX,
			float startX, float speed, Paint paint, AdItem item) {
		this.paint = paint;
		this.item = item;
		this.bitmap = renderer.bitmapProvider.bindItem(item);
		// The finish point is the left edge minus the bitmap width, so the bean is finished only
		// once fully off the left side; with left 0 and width 200 that is posX <= -200.
		this.endX = (endX - bitmap.getWidth());
		this.travelLength = endX - posX;
		// startX takes the entry x (the right edge, as BeanRenderer passes it), not the startX
		// argument, which reset never reads.
		this.startX = posX;
		this.posX = (posX + xOffset);
		this.posY = posY;
		this.speed = speed;
	}

	public Bitmap getBitmap() {
		// Rebinds when the bitmap is missing or recycled and stores the new one in BitmapCache
		// under the item's describe() key.
		if (bitmap == null || bitmap.isRecycled()) {
			if (renderer.bitmapProvider != null) {
				bitmap = renderer.bitmapProvider.bindItem(this.item);
				BitmapCache.getInstance().put(this.item.describe(), bitmap);
			}
		}
		return bitmap;
	}

	public AdItem getItem() {
		return item;
	}

	public Paint getPaint() {
		return this.paint;
	}

	public void advance() {
		posX -= speed;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public int getBitmapHeight() {
		return bitmap.getHeight();
	}

	public int getBitmapWidth() {
		return bitmap.getWidth();
	}

	public boolean isFinished() {
		return posX <= endX;
	}

	public boolean contains(float x, float y) {
		return x >= posX && x < posX + getBitmapWidth() && y >= posY
				&& y < posY + getBitmapHeight();
	}

	public boolean hasMovedPastStart() {
		// True once the whole bitmap has come in from the right; with startX 720 and width 200 it
		// holds at posX <= 520.
		return posX <= startX - bitmap.getWidth();
	}
}
