/*
 * Frame layout that stores the view group handed to setAnimationLayout; nothing in this class
 * reads it.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AnimationListView extends FrameLayout {

	public AnimationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private ViewGroup animationLayout;

	public void setAnimationLayout(ViewGroup animationLayout) {
		this.animationLayout = animationLayout;
	}

}
