/*
 * Draws a horizontal row of `count` copies of one drawable, centred inside the padding, and draws
 * the item at `selection` in the selected state. Each setter stores its value and then asks for a
 * new layout and a redraw. The count and interval setters do this only when the value changes, the
 * drawable setter always does it, and setSelection only redraws. Both kinds of request are routed
 * so that the setters work from any thread. onMeasure and onDraw use the same geometry: intrinsic
 * drawable size times count, plus gaps, plus padding.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cyvirix.kubang.utils.AndroidUtils;

public class IndicatorView extends View
{
	
	/**
	 * One drawable is reused for every indicator, and its bounds and state are reset before each
	 * item is drawn.
	 */
	private Drawable indicatorDrawable;
	
	private int count;
	
	/**
	 * init sets this to -1 so that nothing starts selected, and any value outside 0..count-1 has
	 * the same effect in onDraw.
	 */
	private int selection;
	
	/**
	 * This is the gap in pixels between neighbouring indicators, and it is never added before the
	 * first or after the last.
	 */
	private int interval;
	
	
	public IndicatorView( Context context )
	{
		super( context );
		init();
	}
	
	private void init()
	{
		selection = -1;
	}
	
	public void setCount( int count )
	{
		// Negative counts are clamped to 0, so onDraw draws nothing and onMeasure asks only for
		// the padding.
		if( count <= 0 )
			count = 0;
		if( count != this.count )
		{
			this.count = count;
			requestLayoutSafely();
			invalidateView();
		}
	}
	
	public void setSelection( int selection )
	{
		// The selection does not affect the measured size, so a redraw is enough.
		if( selection != this.selection )
		{
			this.selection = selection;
			invalidateView();
		}
	}
	
	public void setIndicatorDrawable( Drawable drawable )
	{
		indicatorDrawable = drawable;
		requestLayoutSafely();
		invalidateView();
	}
	
	public void setInterval( int interval )
	{
		if( interval != this.interval )
		{
			this.interval = interval;
			requestLayoutSafely();
			invalidateView();
		}
	}
	
	private void invalidateView()
	{
		// invalidate() must run on the UI thread, and postInvalidate() queues the same redraw from
		// any other thread.
		if( AndroidUtils.isMainThread() )
			invalidate();
		else
			postInvalidate();
	}
	
	private void requestLayoutSafely()
	{
		// requestLayout is wrapped in a LayoutRequester and handed to AndroidUtils.runOnUiThread,
		// so callers on other threads can use the setters.
		AndroidUtils.runOnUiThread( new LayoutRequester( this ) );
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int widthMode = MeasureSpec.getMode( widthMeasureSpec );
		int heightMode = MeasureSpec.getMode( heightMeasureSpec );
		int width = MeasureSpec.getSize( widthMeasureSpec );
		int height = MeasureSpec.getSize( heightMeasureSpec );
		if( widthMode != MeasureSpec.EXACTLY )
		{
			int desireWidth = indicatorDrawable == null ? 0 : indicatorDrawable.getIntrinsicWidth();
			// Example: a drawable 10px wide, count 3, interval 4 and 2px padding on each side
			// gives 10*3 + 4*2 + 2 + 2 = 42, and Math.max keeps the gap term at 0 when count is 0.
			desireWidth = desireWidth * count + interval * Math.max( count - 1, 0 ) + getPaddingLeft() + getPaddingRight();
			// AT_MOST caps the desired size at the parent's limit, while UNSPECIFIED takes the
			// desired size as it is.
			if( widthMode == MeasureSpec.AT_MOST )
				width = Math.min( desireWidth, width );
			else
				width = desireWidth;
		}
		if( heightMode != MeasureSpec.EXACTLY )
		{
			int desireHeight = indicatorDrawable == null ? 0 : indicatorDrawable.getIntrinsicHeight();
			desireHeight = desireHeight + getPaddingTop() + getPaddingBottom();
			if( heightMode == MeasureSpec.AT_MOST )
				height = Math.min( desireHeight, height );
			else
				height = desireHeight;
		}
		setMeasuredDimension( width, height );
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		if( indicatorDrawable == null || count == 0 )
			return;
		int width = indicatorDrawable.getIntrinsicWidth();
		int height = indicatorDrawable.getIntrinsicHeight();
		// The row is centred by halving the space left after padding, items and gaps; width 100,
		// no padding and 3 items of 10 with gap 4 gives (100 - 30 - 8) / 2 = 31, so items start at
		// 31, 45 and 59.
		int offsetX = ( getWidth() - getPaddingLeft() - getPaddingRight() - count * width - interval * ( count - 1 ) ) / 2;
		int offsetY = ( getHeight() - getPaddingTop() - getPaddingBottom() - height ) / 2;
		int left = offsetX + getPaddingLeft(), top = offsetY + getPaddingTop();
		int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
		for( int i = 0; i < count; i++ )
		{
			// The right and bottom edges are clipped to the content area, so an item that reaches
			// past the padding is cut short.
			indicatorDrawable.setBounds( left, top, Math.min( left + width, right ), Math
					.min( top + height, bottom ) );
			// Before each draw the shared drawable is switched to state_selected for the selected
			// index and cleared for all other indices.
			if( i == selection )
				indicatorDrawable.setState( new int[] { android.R.attr.state_selected } );
			else
				indicatorDrawable.setState( null );
			indicatorDrawable.draw( canvas );
			left += width + interval;
		}
	}
	
}
