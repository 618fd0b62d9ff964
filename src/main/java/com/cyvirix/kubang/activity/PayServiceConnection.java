/*
 * Connects the activity to the remote client service: on connect, the binder is wrapped with
 * RemoteClientStub.asInterface and stored in mIRemoteClientService.
 */
package com.cyvirix.kubang.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.remote.service.RemoteClientStub;

/**
 * 远程客户端服务连接
 */
class PayServiceConnection implements ServiceConnection {

	final ChoosePayActivity activity;

	PayServiceConnection(ChoosePayActivity activity){
		this.activity = activity;
	}
	/**
	 * A disconnect leaves the stored interface as it was.
	 */
	public void onServiceDisconnected(ComponentName name) {
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			activity.mIRemoteClientService = RemoteClientStub.asInterface(service);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
