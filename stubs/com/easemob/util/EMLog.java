// Local stand-in of the chat SDK: logging.
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
