/*
 * Runs on the thread started by onBind, sending the stored user id together with the bound push
 * id; only a response of "000" marks push as started, so any other reply or an exception leaves
 * onBind free to try again.
 */
package com.cyvirix.kubang.receiver;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.PushConfig;

class PushBindTask implements Runnable {

	final String bindToken;
	final MyPushMessageReceiver owner;

	PushBindTask(MyPushMessageReceiver owner, String bindToken) {
		this.owner = owner;
		this.bindToken = bindToken;
	}

	@Override
	public void run() {
		try {
			String userId = AppPrefs.getUserId();
			String responseString = ApiRequests.updateBaiduUuid(userId,
					bindToken);
			if ("000"
					.equals(responseString)) {
				PushConfig.setPushStarted(KzhuoApplication.getInstance(), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
