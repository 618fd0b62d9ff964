/*
 * A horizontal LinearLayout whose constructors both call setup, which creates one
 * CommonSwitchButton, adds it as a child and centres it.
 */
package com.cyvirix.kubang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class SwitchButtonParrent extends LinearLayout{
	/**
	 * Created in setup and never reassigned here.
	 */
	CommonSwitchButton switchButton;
	
	@SuppressLint("NewApi")
	public SwitchButtonParrent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}
	public SwitchButtonParrent(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}
	private void setup(Context context){
		switchButton = new CommonSwitchButton(context);
		addView(switchButton);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
	}
}
