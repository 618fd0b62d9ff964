/*
 * Retry hook handed to AppUtils.handleApiError by CreateRiceTask. It ignores the params and calls
 * startCreateRice with restart set to true.
 */
package com.cyvirix.choufan.activity;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class CreateRiceRetryCallback implements MapCallback {
	final CreateRiceTask task;

	CreateRiceRetryCallback(CreateRiceTask task) {
		this.task = task;
	}

	@Override
	public void handleParams(Map<String, Object> params) {
		task.activity.startCreateRice(true);
	}

}
