/*
 * A title row whose single TextView is found after inflation and filled by setdata; the lookup is
 * skipped in edit mode.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

public class TigerItemView extends LinearLayout {

	/**
	 * bindViews sets this field, and setdata needs it, so setdata only works after inflation
	 * outside edit mode.
	 */
	TextView titleView;
	
	public TigerItemView(Context context) {
		super(context);
	}
	public TigerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TigerItemView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// In the layout editor neither the lookup nor the superclass callback runs, so titleView
		// stays null there.
		if(!isInEditMode()){
			bindViews();
			super.onFinishInflate();
		}
	}
	
	 private void bindViews() {
		 titleView = (TextView)findViewById(R.id.tv_title_text);
	 }
	 
	 /**
	  * text is rendered as HTML, so markup in it becomes styling.
	  */
	 public void setdata(String text) {
		
		 titleView.setText(Html.fromHtml(text));
	 }

}
