package com.cyvirix.kubang.utils;

import com.easemob.chat.EMMessage;

/** Older name of RedTipHelper. */
public class RedTipUtils {

	public static void update(EMMessage message) {
		RedTipHelper.handleMessage(message);
	}
}
