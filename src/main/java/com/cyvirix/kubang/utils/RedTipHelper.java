package com.cyvirix.kubang.utils;

import com.easemob.chat.EMMessage;

/**
 * A "redTip" command message: attribute "tipType" names the RedTipType, "num" the count to add
 * (1 when absent) and "key" the optional key (a group's hx id).
 */
public class RedTipHelper {

	public static void handleMessage(EMMessage message) {
		try {
			RedTipType type = RedTipType.valueOf(message.getStringAttribute("tipType", ""));
			type.addOwnTipNum(message.getIntAttribute("num", 1), message.getStringAttribute("key", null));
		} catch (IllegalArgumentException e) {
			LogUtils.log("redTip: unknown tipType");
		}
	}
}
