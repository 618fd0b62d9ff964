/*
 * Ties the frame interval of the activity's dashAniDrawableUp animation to wheel motion. It uses
 * fastInterval while a wheel this listener is attached to scrolls and normalInterval once that
 * wheel stops.
 */
package com.cyvirix.choufan.activity;

import com.cs.tiger.OnWheelScrollListener;
import com.cs.tiger.WheelView;

class WheelScrollListener implements OnWheelScrollListener {
	final TigerRiceActivity activity;

	WheelScrollListener(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		activity.dashAniDrawableUp.setInterval(activity.fastInterval);// 开始滚动，动画加快
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		activity.dashAniDrawableUp.setInterval(activity.normalInterval);// 结束滚动，动画恢复正常速率
	}
}
