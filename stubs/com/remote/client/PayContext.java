// Stand-in for the bank payment service interface: sends a payment request, answers "success", "cancel" or "fail".
package com.remote.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface PayContext extends IInterface {
	String pay(String request) throws RemoteException;
}
