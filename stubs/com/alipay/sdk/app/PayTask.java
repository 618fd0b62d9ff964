// Stand-in for the Alipay SDK: there is no Alipay here, so pay() answers "cancelled" (resultStatus 6001) unless a test set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String answerStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus the next payments answer (9000 = paid). */
	public static void setAnswerForTest(String resultStatus) {
		answerStatus = resultStatus;
	}

	public String pay(String orderInfo) {
		String s = answerStatus;
		return "resultStatus={" + s + "};memo={" + ("9000".equals(s) ? "" : "cancelled") + "};result={" + ("9000".equals(s) ? orderInfo : "") + "}";
	}
}
