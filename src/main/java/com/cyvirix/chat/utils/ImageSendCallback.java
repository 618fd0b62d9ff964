package com.cyvirix.chat.utils;

import com.easemob.EMCallBack;
import com.cyvirix.kubang.bean.extra.SendStatusEvent;

import de.greenrobot.event.EventBus;

/**
 * All three callbacks pass the same new SendStatusEvent to EventBus.getDefault().post. Listeners
 * cannot tell success, progress and error apart.
 */
final class ImageSendCallback implements EMCallBack {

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
