package com.cyvirix.kubang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kubang.utils.AppConfig;

/**
 * 选中一项即切换到该环境（urlModeIds 中同一位置的模式）
 */
class EnvironmentItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final EnvironmentSetActivity activity;

	EnvironmentItemSelectedListener(EnvironmentSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int mode = activity.urlModeIds[position];
		if (mode != AppConfig.getUsingMode()) {
			AppConfig.setEnvironment(mode);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
