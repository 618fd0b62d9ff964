/*
 * Adapts PayCallback to the fragment: it stores the channel id first, then passes the message to
 * dispatchPayMessage, so the fragment knows the channel while handling it.
 */
package com.cyvirix.kubang.fragment;

import android.os.Message;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.PayCallback;

class ChoosePayResultCallback extends PayCallback {

	final ChoosePayMethodFragment fragment;

	ChoosePayResultCallback(ChoosePayMethodFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onMessage(Message msg, String channelId) {
		try {
			fragment.channelId = channelId;
			fragment.dispatchPayMessage(msg);
		} catch (Exception e) {
			AppUtils.reportError(fragment.getActivity(), e);
			e.printStackTrace();
		}
	}
}
