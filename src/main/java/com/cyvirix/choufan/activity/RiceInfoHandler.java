package com.cyvirix.choufan.activity;

import android.os.Handler;
import android.os.Message;

class RiceInfoHandler extends Handler {

	final RiceInfoActivity activity;
	
	RiceInfoHandler(RiceInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only HANDLER_REFRESHMODE is handled; it reapplies the mode from isMine.
		switch (msg.what) {
		case RiceInfoActivity.HANDLER_REFRESHMODE:
			activity.setIsMineMode(activity.isMine);
			break;
		}
		super.handleMessage(msg);
	}
}
