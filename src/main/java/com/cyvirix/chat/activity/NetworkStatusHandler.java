package com.cyvirix.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.easemob.util.NetUtils;
import com.cyvirix.kubang.R;

/**
 * 0xff01 arrives 1000 ms after a disconnect unless a reconnect removed it first. The connection
 * is still down at that moment, so the toast reports a failure whether or not a network is present.
 */
class NetworkStatusHandler extends Handler {

	final ChatAllHistoryFragment fragment;

	NetworkStatusHandler(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0xff01:
			// The fragment may be detached by the time this fires, so failures are only logged.
			try {
				String ok = fragment.getResources().getString(R.string.title_connect_success);
				String no = fragment.getResources().getString(R.string.title_connect_fail);
				if (NetUtils.hasNetwork(fragment.getActivity()))
					Toast.makeText(fragment.getActivity(), no, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(fragment.getActivity(), no, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
