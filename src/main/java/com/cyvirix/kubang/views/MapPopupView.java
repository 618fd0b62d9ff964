/*
 * Map marker bubble: a RelativeLayout built from XML that finds its title and subtitle TextViews
 * once inflation finishes and lets callers fill both through setLabels.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

/**
 * 地图的点标记气泡
 */
public class MapPopupView extends RelativeLayout {
	private TextView titleText;// 标记点的标题
	private TextView subtitleText;// 标记点下方的副标题
	
	public MapPopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Works only after onFinishInflate has found both children; called earlier, it hits null
	 * fields and throws NullPointerException.
	 */
	public void setLabels(String title, String subtitle){
		titleText.setText(title);
		subtitleText.setText(subtitle);
	}

	@Override
	protected void onFinishInflate() {
		subtitleText = (TextView)this.findViewById(R.id.tv_pop_subtitle);
		titleText = (TextView)this.findViewById(R.id.tv_pop_name);
		super.onFinishInflate();
	}

}
