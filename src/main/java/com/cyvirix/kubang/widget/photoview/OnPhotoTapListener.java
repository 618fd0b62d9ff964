package com.cyvirix.kubang.widget.photoview;

import android.view.View;

/**
 * 点中图片的回调，x、y为在图片上的相对位置(0到1)。
 */
public interface OnPhotoTapListener {
    public void onPhotoTap(View view, float x, float y);
}
