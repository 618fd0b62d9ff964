// Stand-in for the UnionPay plugin: it is not installed here, so startPay answers -1 (plugin not installed) unless a test set another answer.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	private static volatile int answer = -1;

	/** For tests only: what startPay answers (0 = the plugin started). */
	public static void setAnswerForTest(int code) {
		answer = code;
	}

	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		return answer;
	}

	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
