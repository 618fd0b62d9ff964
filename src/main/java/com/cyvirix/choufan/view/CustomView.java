/*
 * Draws one bitmap at a movable rectangle that the user can drag within the screen. The position
 * is read from AppPrefs at construction and written back on every touch release. A touch that
 * stays within a small distance counts as a press and calls the listener's dashang on release. The
 * bitmap is recycled on detach and decoded again on attach.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;

public class CustomView extends View {
	
	/**
	 * Static and also replaced in every constructor, so all instances end up sharing the newest
	 * Paint.
	 */
	private static Paint paint = new Paint();
	private Bitmap bitmap;
	/**
	 * The image's on-screen rectangle; onDraw scales the bitmap into it, and the touch code moves
	 * it.
	 */
	private Rect bounds;
	private int touchOffsetX;
	private int touchOffsetY;
	/**
	 * Screen size in pixels, read once at construction and used as the drag limits.
	 */
	private int screenWidth;
	private int screenHeight;
	private ViewConfiguration viewConfig;
	private float downX;
	private float downY;
	/**
	 * True while the current touch still counts as a tap rather than a drag.
	 */
	private boolean pressed;
	private TipListener dashangListener;
	
	private WindowManager windowManager;

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public CustomView(Context context,AttributeSet attrs) {
		super(context,attrs);
		// Assigns the static field, so this replaces the Paint used by every other instance too.
		paint = new Paint();
		// 加载显示图片
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dashang);
		// 获取屏幕长宽数据
		readScreenSize(context);
		// 图片显示边界
		bounds = new Rect(bitmap.getWidth(), bitmap.getWidth(), bitmap
				.getWidth(), bitmap.getHeight());
		// 获得视图配置
		viewConfig = ViewConfiguration.get(context);
		// 恢复图片显示位置，也就是移动后拖动的位置，如果没有，则为初始位置
		restorePosition();
	}

	private void readScreenSize(Context context) {
		// Measures the whole default display, not the parent view, so the drag limits are screen
		// limits.
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * 读取移动后的数据用来恢复打赏控件的位置
	 */
	private void restorePosition() {
		// With no saved values the image goes to the right edge at mid-height: on a 1080x1920
		// screen with a 120x120 bitmap it spans 960,960 to 1080,1080.
		bounds.left = AppPrefs.getIntDefault("dashangviewxnew", screenWidth - bitmap.getWidth());
		bounds.top = AppPrefs.getIntDefault("dashangviewynew", screenHeight / 2);
		bounds.right = AppPrefs.getIntDefault("dashangviewrnew", screenWidth);
		bounds.bottom = AppPrefs.getIntDefault("dashangviewbnew", screenHeight
						/ 2 + bitmap.getHeight());
		// The copy united with itself equals bounds, so only the image area is redrawn.
		Rect rect = new Rect(this.bounds);
		rect.union(this.bounds);
		invalidate(rect);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, bounds, paint);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Decodes again if detach recycled the bitmap, so onDraw never draws a recycled bitmap.
		if(bitmap==null||bitmap.isRecycled()){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dashang);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(bitmap!=null){
			// The bitmap is recycled on detach and decoded again on the next attach.
			bitmap.recycle();
		}
	}

	/**
	 * 设置打赏监听
	 * @param tipListener 打赏监听
	 */
	public void setdashangLisetner(TipListener tipListener){
		this.dashangListener = tipListener;
	}

	/**
	 * 处理按钮和移动事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int eventX = (int) event.getX();
			int eventY = (int) event.getY();
			downX = event.getX();
			downY = event.getY();
			// A touch outside the image returns false, so this view takes no part in that gesture.
			if (bounds.contains(eventX, eventY)) {
				// Remembers where inside the image the finger landed, so dragging moves the image
				// without a jump.
				touchOffsetX = eventX - bounds.left;
				touchOffsetY = eventY - bounds.top;
				pressed = true;
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			float currentY = event.getY();
			int moveX = (int) event.getX();
			int moveY = (int) event.getY();
			// right and bottom come from the unclamped left and top; the clamps below bring all
			// four edges back to consistent values.
			bounds.left = moveX - touchOffsetX;
			bounds.top = moveY - touchOffsetY;
			bounds.right = bounds.left + bitmap.getWidth();
			bounds.bottom = bounds.top + bitmap.getHeight();
			// Keeps the image fully on screen. For example, with a 1080-wide screen and a 120-wide
			// bitmap, left 1000 becomes 960 and right 1120 becomes 1080.
			if (bounds.top < 0) {
				bounds.top = 0;
			} else if (bounds.top > (screenHeight - bitmap.getHeight())) {
				bounds.top = (screenHeight - bitmap.getHeight());
			}
			if (bounds.left > (this.screenWidth - bitmap.getWidth())) {
				bounds.left = this.screenWidth - bitmap.getWidth();
			} else if (bounds.left < 0) {
				bounds.left = 0;
			}
			if (bounds.right < bitmap.getWidth()) {
				bounds.right = bitmap.getWidth();
			} else if (bounds.right > screenWidth) {
				bounds.right = screenWidth;
			}
			if (bounds.bottom < bitmap.getHeight()) {
				bounds.bottom = bitmap.getHeight();
			} else if (bounds.bottom > screenHeight) {
				bounds.bottom = screenHeight;
			}
			bounds.set(bounds.left,bounds.top,bounds.right,bounds.bottom);
			invalidate();
			// This is the square root of the summed absolute deltas, not a true distance: moving
			// 10 px across and 6 px down gives sqrt(16) = 4.
			double distance = Math.sqrt(Math.abs(downX - currentX)+ Math.abs(downY - currentY));
			// Integer division: a slop of 24 gives a limit of 3, so the move above cancels the
			// press and returns false.
			if (distance > viewConfig.getScaledTouchSlop() / 8) {
				pressed = false;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Saves the edges on every release, taps included, so restorePosition finds them next
			// time.
			AppPrefs.putInt(this.getContext(), "dashangviewxnew", bounds.left);
			AppPrefs.putInt(this.getContext(), "dashangviewynew", bounds.top);
			AppPrefs.putInt(this.getContext(), "dashangviewrnew", bounds.right);
			AppPrefs.putInt(this.getContext(),"dashangviewbnew", bounds.bottom);
			// Only a touch that never passed the move limit counts as a press.
			if (pressed) {
				if (dashangListener != null) {
					dashangListener.dashang();
				}
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
