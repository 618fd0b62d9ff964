package com.cyvirix.kzhuopay.bindcard.view.wheelview;

/**
 * 滚轮选中项改变时回调，参数是新的选中下标。
 */
public interface WheelChangeListener
{
	void onWheelChanged(int selectedItem);
}
