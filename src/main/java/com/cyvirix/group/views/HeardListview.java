/*
 * A ListView that reports a height tall enough for all its rows, instead of limiting itself to the
 * height its parent offers.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class HeardListview extends ListView{

	public HeardListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// let the list take the full height of all its items
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
		Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		// The bound is shifted right by 2 because a MeasureSpec keeps its mode in the top two
		// bits. AT_MOST with this large bound lets ListView size itself to all of its children.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	public HeardListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
