package com.cyvirix.kubang.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
	/**
	 * 
	 * @param context
	 *            the context used to obtain the vibrator service.
	 * @param milliseconds
	 *            This parameter specifies the duration in milliseconds.
	 */
	public static void vibrate2(Context context, long milliseconds) {
		// Any failure, such as a missing vibrator service or permission, is caught and only
		// printed.
		try {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
