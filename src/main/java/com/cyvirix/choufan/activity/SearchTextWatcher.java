/*
 * Text watcher for the search box in which only afterTextChanged acts. When the text becomes
 * empty, it puts riceAdapter back on the list, replacing any other adapter the list holds.
 * Non-empty text changes nothing here.
 */
package com.cyvirix.choufan.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索词监听器，清空时重置列表
 * 
 */
class SearchTextWatcher implements TextWatcher {
	final TigerRiceActivity activity;

	SearchTextWatcher(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		try {
			if (editable == null || editable.length() == 0) {
				activity.mListView.setAdapter(activity.riceAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
