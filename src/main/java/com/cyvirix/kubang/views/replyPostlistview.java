package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class replyPostlistview  extends ListView {

	public replyPostlistview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public replyPostlistview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public replyPostlistview(Context context) {
		super(context);
		init();
	}

	/**
	 * we call this method in all constructors!
	 */
	private void init() {

	}

	/**
	 * onMeasure() has two in-parameters: widthMeasureSpec,
	 * heightMeasureSpec. These parameters express at what size and mode the
	 * View's container wants this View's width and height to be. This means
	 * that these two measurements are dependent on the container of this
	 * View.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 最大可用高度，使列表展开显示全部条目
		int ht = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
			// The parent's height spec is always replaced. MeasureSpec keeps its mode in the top
			// two bits, so the size is shifted: MAX_VALUE >> 2 = 536870911 fits. AT_MOST with that
			// bound makes the list measure every row.
			heightMeasureSpec = ht;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
