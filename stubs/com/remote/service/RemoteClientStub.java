// Stand-in for the bank payment service (client side): the same answer as RemoteServiceStub.
package com.remote.service;

import android.os.IBinder;

import com.remote.client.PayContext;

public class RemoteClientStub {
	public static PayContext asInterface(IBinder binder) {
		return RemoteServiceStub.asInterface(binder);
	}
}
