/*
 * Draws an on/off toggle from three bitmaps and tracks its checked state through both touch and
 * click. The view is its own touch and click listener. onTouch records the press and, on release,
 * sets the state from the half of the track the finger lifted in. onClick flips the state. Either
 * path notifies the SwitchChangeListener when one is set, then redraws. onDraw picks the on or off
 * track from status and puts the thumb at the matching end, clamped inside the track.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.R;

/**
 * 开关切换类
 */
public class CommonSwitchButton extends View implements View.OnClickListener,
		View.OnTouchListener {

	private boolean pressed = false; // 按下状态

	private boolean hasListener = false;

	private Bitmap bitmapOn; // 开
	private Bitmap bitmapOff;// 关
	private Bitmap thumb;// 滑块

	private Matrix matrix;
	private Paint paint;
	private float currentX; // 当前的x位置（当前状态的x值）
	private float downX; // 手指压下时的x位置

	private boolean status; // 按钮状态，true为选中，false为未选中

	private Rect thumbLeftRect;
	private Rect thumbRightRect;

	private SwitchChangeListener listener;

	public CommonSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommonSwitchButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		bitmapOn = BitmapFactory.decodeResource(getResources(),
				R.drawable.toggle_on);
		bitmapOff = BitmapFactory.decodeResource(getResources(),
				R.drawable.toggle_off);
		thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.toggle_btn_bg);
		// These rectangles mark the thumb's two resting spots: flush with the left edge and flush
		// with the right edge of the off track.
		thumbLeftRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
		thumbRightRect = new Rect(bitmapOff.getWidth() - thumb.getWidth(), 0,
				bitmapOff.getWidth(), thumb.getHeight());

		setOnTouchListener(this);
		setOnClickListener(this);

		matrix = new Matrix();
		paint = new Paint();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled;
		// When the view is disabled, the event is reported as unhandled and nothing changes.
		if (isEnabled()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				pressed = true;
				downX = event.getX();
				currentX = downX;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				currentX = event.getX();
				break;
			}
			case MotionEvent.ACTION_UP: {
				pressed = false;
				boolean lastStatus = status;
				// The release position decides the state. With an 80 pixel track, lifting at x =
				// 40 or more turns it on, and lifting at 39 turns it off.
				if (event.getX() >= (bitmapOn.getWidth() / 2)) {
					status = true;
				} else {
					status = false;
				}
				// A changed state with a listener set is reported and consumed here, before the
				// superclass sees the event. Otherwise control falls through to default and on to
				// super.onTouchEvent.
				if (hasListener && lastStatus != status) {
					listener.onSwitchChanged(this, status);
					invalidate();
					return true;
				}
			}
			default:
				break;
			}
			invalidate();
			handled = super.onTouchEvent(event);
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left;
		super.onDraw(canvas);
		int height = 0;
		// Only a RelativeLayout or LinearLayout parent supplies a height. Any other parent leaves
		// dy at zero, so the bitmaps are drawn from the top.
		if (getParent() != null) {
			if (getParent() instanceof RelativeLayout) {
				height = ((RelativeLayout) getParent()).getHeight();
			} else if (getParent() instanceof LinearLayout) {
				height = ((LinearLayout) getParent()).getHeight();
			}
		}
		float dy = 0;
		if (height > 0) {
			// dy centres the track vertically: a 60 pixel parent and a 30 pixel bitmap give (60 -
			// 30) >> 1 = 15.
			dy = ((height - bitmapOn.getHeight()) >> 1);
			matrix.setTranslate(0, dy);
		}
		// currentX is recomputed from status here, so the drawn track and thumb follow the state,
		// not the finger position tracked in onTouch.
		if (status) {
			currentX = bitmapOn.getWidth();
		} else {
			currentX = 0f;
		}
		if (currentX < (bitmapOn.getWidth() / 2)) {
			canvas.drawBitmap(bitmapOff, matrix, paint);
		} else {
			canvas.drawBitmap(bitmapOn, matrix, paint);
		}
		if (pressed) {
			if (currentX >= bitmapOn.getWidth()) {
				left = bitmapOn.getWidth() - (thumb.getWidth() / 2);
			} else {
				left = currentX - (thumb.getWidth() / 2);
			}
		} else {
			if (status) {
				left = thumbRightRect.left;
			} else {
				left = thumbLeftRect.left;
			}
		}
		// Clamping keeps the thumb inside the track: with an 80 pixel track and a 30 pixel thumb,
		// left stays between 0 and 50.
		if (left < 0)
			left = 0;
		else if (left > (bitmapOn.getWidth() - thumb.getWidth()))
			left = bitmapOn.getWidth() - thumb.getWidth();
		canvas.drawBitmap(thumb, left, dy, paint);
	}

	public void setSwitchListener(SwitchChangeListener listener) {
		this.hasListener = listener != null;
		this.listener = listener;
	}

	/**
	 * Setting the state from code redraws the view but does not notify the listener.
	 */
	public void setStatus(boolean status) {
		this.status = status;
		invalidate();
	}

	/**
	 * 
	 * @return 获取状态
	 */
	public boolean getStatus() {
		return status;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, a click leaves the state unchanged.
		if (listener != null) {
			status = !status;
			listener.onSwitchChanged(this, status);
			invalidate();
		}
	}
}
