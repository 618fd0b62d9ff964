/*
 * Wheel listener added by BeginRiceTask after a successful draw. When the wheel stops, it pushes
 * the drawn RiceDiscountInfo into the activity and re-enables and unpresses the view that started
 * the draw.
 */
package com.cyvirix.choufan.activity;

import com.cs.tiger.OnWheelScrollListener;
import com.cs.tiger.WheelView;
import com.cyvirix.choufan.rice.RiceDiscountInfo;

class BeginRiceWheelListener implements OnWheelScrollListener {
	final BeginRiceTask task;

	final RiceDiscountInfo gameData;

	BeginRiceWheelListener(BeginRiceTask begRiceTask, RiceDiscountInfo riceDiscountInfo) {
		this.task = begRiceTask;
		this.gameData = riceDiscountInfo;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		task.activity.SetGamedata(gameData);
		task.view.setEnabled(true);
		task.view.setPressed(false);
	}
}
