package com.drarinor.lib;

import android.view.MotionEvent;
import android.view.View;

/**
 * 卡片点击: view 为卡片上被点到的子视图, data 为该卡片的数据
 */
public interface CardClickListener {
	void onCardClick(MotionEvent event, View view, Object data);
}
