package com.cyvirix.kubang.widget.photoview;

import android.view.View;

/**
 * 点击PhotoView任意位置的回调，x、y为在view中的坐标。
 */
public interface OnViewTapListener {
    public void onViewTap(View view, float x, float y);
}
