/*
 * Concrete sliding row: a horizontal pair of frames, the content filling the width and a clickable
 * right holder sized by getRightHolderWidth, which comes into view as the base class scrolls the
 * layout.
 */
package com.cs.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlideView extends BaseSlideRightView {

	// 内容视图的容器
	private FrameLayout contentHolder;
	// 右侧隐藏的View
	private FrameLayout rightHolder;

	public SlideView(Context context) {
		super(context);
		init();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// 初始化LinearLayout的布局
	private void init() {
		contentHolder = new FrameLayout(getContext());
		contentHolder.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(contentHolder);
		rightHolder = new FrameLayout(getContext());
		rightHolder.setLayoutParams(new LinearLayout.LayoutParams(
				getRightHolderWidth(), LayoutParams.FILL_PARENT));
		rightHolder.setClickable(true);
		addView(rightHolder);
	}

	public void setContentView(View view) {
		// Each call replaces the previous content rather than adding to it.
		contentHolder.removeAllViews();
		contentHolder.addView(view);
	}

	public void setRightSideView(View view) {
		rightHolder.removeAllViews();
		rightHolder.addView(view);
	}

	/**
	 * 自定义右侧隐藏视图的宽度
	 */
	@Override
	public void setRightHolderWidth(int widthInDip) {
		super.setRightHolderWidth(widthInDip);
		// The layout params have to be replaced, since the base setter only stores the new pixel
		// width.
		rightHolder.setLayoutParams(new LinearLayout.LayoutParams(
				getRightHolderWidth(), LayoutParams.FILL_PARENT));
	}

}
