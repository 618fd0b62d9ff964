/*
 * EMCallBack passed by sendMapMessage. Success, every progress report and any error each post a
 * new SendStatusEvent on the default EventBus, so subscribers cannot tell them apart.
 */
package com.cyvirix.chat.utils;

import com.easemob.EMCallBack;
import com.cyvirix.kubang.bean.extra.SendStatusEvent;

import de.greenrobot.event.EventBus;

final class MapSendCallback implements EMCallBack {

	@Override
	public void onSuccess() {
		EventBus.getDefault().post(new SendStatusEvent());
	}

	@Override
	public void onProgress(int progress, String status) {
		EventBus.getDefault().post(new SendStatusEvent());
	}

	@Override
	public void onError(int code, String error) {
		EventBus.getDefault().post(new SendStatusEvent());
	}

}
