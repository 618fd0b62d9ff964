/*
 * Stores the bound remote service in the fragment's payContext when the connection comes up, after
 * wrapping the IBinder with RemoteServiceStub.asInterface. A disconnect leaves payContext
 * unchanged, and binding failures are reported via AppUtils.
 */
package com.cyvirix.kubang.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.remote.service.RemoteServiceStub;
import com.cyvirix.kubang.utils.AppUtils;

class PayServiceConnection implements ServiceConnection {

	final ChoosePayMethodFragment fragment;

	PayServiceConnection(ChoosePayMethodFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			fragment.payContext = RemoteServiceStub.asInterface(service);
		} catch (Exception e) {
			AppUtils.reportError(fragment.getActivity(), e);
			e.printStackTrace();
		}
	}
}
