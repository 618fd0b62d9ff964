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
		// Only 65281 is handled; it reapplies the mode from isMine.
		switch (msg.what) {
		case 65281:
			activity.setIsMineMode(activity.isMine);
			break;
		}
		super.handleMessage(msg);
	}
}
