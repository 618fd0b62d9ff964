/*
 * Callback that opens a picker screen from the given context.
 */
package com.cyvirix.weibo.view;

import android.content.Context;

/**
 * 打开界面进行选择的监听者
 */
public interface AtPickerListener {
	public void openPicker(Context context);
}
