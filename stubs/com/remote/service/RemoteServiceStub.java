// Stand-in for the bank payment service: no bank app here, so each payment answers "cancel" unless a test set another answer.
package com.remote.service;

import android.os.IBinder;

import com.remote.client.PayContext;

public class RemoteServiceStub {
	static volatile String answer = "cancel";

	/** For tests only: what the payments answer ("success" = paid). */
	public static void setAnswerForTest(String a) {
		answer = a;
	}

	public static PayContext asInterface(IBinder binder) {
		if (binder == null) return null;
		return new PayContext() {
			public String pay(String request) { return answer; }
			public IBinder asBinder() { return null; }
		};
	}
}
