package com.cyvirix.kubang.activity;

import android.widget.ArrayAdapter;

/**
 * 环境列表：urlParamsName 的每一项一行
 */
class EnvironmentUrlAdapter extends ArrayAdapter<String> {

	EnvironmentUrlAdapter(EnvironmentSetActivity activity) {
		super(activity, android.R.layout.simple_spinner_item, activity.urlParamsName);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
