package com.cyvirix.kubang.views;

import android.widget.CompoundButton;

/**
 * TagGroup里标签选中状态变化的回调。
 */
public interface TagStateChangeListener {
	public void onTagStateChange(CompoundButton button, boolean isChecked);
}
