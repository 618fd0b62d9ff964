/*
 * Draws an on/off switch from three bitmaps and keeps its state in the public checked field.
 * Lifting a finger sets checked by which half of the on background the finger was over, and a
 * click toggles it; a set OnSwitchCheckedListener is told of the new value. onDraw picks the
 * background and thumb position from checked, and centres them vertically when the parent is a
 * RelativeLayout or LinearLayout.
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

public class SwitchButton  extends View implements View.OnClickListener, View.OnTouchListener{
	private boolean touching = false;
	private float currentX,downX;
	public boolean checked;
	private OnSwitchCheckedListener listener;
	private Bitmap onBackground,offBackground,thumb;
	private Rect thumbOffRect,thumbOnRect;
	private Matrix matrix;
	private Paint paint;
	private boolean notifyEnabled = false;
	
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}
	private void initBitmaps(){
		onBackground = BitmapFactory.decodeResource(
					this.getResources(), R.drawable.kb_switch_on);
		offBackground = BitmapFactory.decodeResource(
					this.getResources(), R.drawable.kb_switch_off);
		thumb = BitmapFactory.decodeResource(
					this.getResources(), R.drawable.kb_switch_thumb);
		// The off rectangle sits at the left edge and the on rectangle at the right edge of the
		// off background. onDraw reads only their left values.
		thumbOffRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
		thumbOnRect = new Rect(offBackground.getWidth() - thumb.getWidth(), 0, 
				offBackground.getWidth(), thumb.getHeight());
		setOnTouchListener(this);
		setOnClickListener(this);
		matrix = new Matrix();
		paint = new Paint();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touching = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			boolean oldChecked = checked;
			// Half the on background width, using integer division, is the threshold. With a 101
			// px bitmap, 101 / 2 = 50, so lifting at x = 50 or more sets checked.
			if(event.getX() >= onBackground.getWidth() / 2){
				this.checked = true;
			}else{
				this.checked = false;
			}
			// When the lift changed checked and a listener is set, the listener is told and true
			// is returned, so View.onTouchEvent never sees this UP. Otherwise the event goes to
			// View.onTouchEvent, which for this clickable view can run onClick and flip checked
			// again.
			if(notifyEnabled && oldChecked != checked){
				listener.onSwitchChanged(SwitchButton.this, checked);
				invalidate();
				return true;
			}
			break;
		}
		invalidate();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float toX,toY;
		int height = 0;
		if(getParent() != null){
			if(getParent() instanceof RelativeLayout){
				height = ((RelativeLayout) getParent()).getHeight();
			}else if(getParent() instanceof LinearLayout){
				height = ((LinearLayout) getParent()).getHeight();
			}
		}
		
		if(height > 0){
			// A 60 px parent and a 40 px background give (60 - 40) >> 1 = 10. The matrix moves the
			// background, and toY moves the thumb.
			toY = (height - onBackground.getHeight()) >> 1;
			matrix.setTranslate(0, toY);
		}else {
			toY = 0;
		}
		
		// currentX is overwritten from checked on every draw, so the background below follows
		// checked alone.
		if(checked){
			currentX = onBackground.getWidth();
		}else{
			currentX = 0.0f;
		}
		
		if(currentX < (onBackground.getWidth() / 2)){
			canvas.drawBitmap(offBackground, matrix, paint);
		}else{
			canvas.drawBitmap(onBackground, matrix, paint);
		}
		
		// While touching, the thumb is centred on currentX. For example, checked with a 100 px
		// background and a 40 px thumb gives 100 - 20 = 80, which the clamp below lowers to 60.
		if(touching){
			if(currentX >= onBackground.getWidth()){
				toX = onBackground.getWidth() - this.thumb.getWidth() / 2;
			}else{
				toX = currentX - this.thumb.getWidth() / 2;
			}
		}else{
			if(checked){
				toX = thumbOnRect.left;
			}else{
				toX = thumbOffRect.left;
			}
		}
		/**
		 * 限制滑块不超出背景范围
		 */
		if(toX < 0){
			toX = 0;
		}else if(toX > (onBackground.getWidth() - this.thumb.getWidth())){
			toX = onBackground.getWidth() - this.thumb.getWidth();
		}
		canvas.drawBitmap(thumb, toX, toY, paint);
	}
	/**
	 * Sets checked and redraws without calling the listener, unlike onTouch and onClick.
	 */
	public void setStatu(boolean status){
		this.checked = status;
		invalidate();
	}
	/**
	 * notifyEnabled follows whether a listener is set, so onTouch calls the listener only when
	 * there is one.
	 */
	public void setOnSwitchCheckedListener(OnSwitchCheckedListener listener){
		this.listener = listener;
		this.notifyEnabled = listener != null;
	}
	@Override
	public void onClick(View v) {
		if(listener != null){
			checked = !checked;
			listener.onSwitchChanged(this, checked);
			invalidate();
		}
	}
}
