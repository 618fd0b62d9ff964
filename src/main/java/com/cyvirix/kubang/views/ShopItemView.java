/*
 * A LinearLayout whose dispatchSetPressed override has an empty body, so setting this row pressed
 * leaves its child views' pressed state alone while its own pressed state still changes.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShopItemView extends LinearLayout{

	public ShopItemView(Context context) {
		super(context);
	}
	
	public ShopItemView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		
	}
	@Override
	public void setPressed(boolean pressed){
		super.setPressed(pressed);
	}
	
}
