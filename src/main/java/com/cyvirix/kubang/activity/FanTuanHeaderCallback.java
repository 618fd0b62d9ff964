package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.RiceInfoResponse;
import com.cyvirix.kubang.utils.ToastUtils;

class FanTuanHeaderCallback extends ResultCallback<RiceInfoResponse> {

	final FanTuanActivity activity;

	FanTuanHeaderCallback(FanTuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RiceInfoResponse response) {
		activity.setHeader(response);
	}

	@Override
	public void onError(String response) {
		ToastUtils.show(activity.getString(R.string.net_work_error));
	}
}
