/*
 * Parameter map for the quick/ pay calls, pre-filled with channel, terminal type, device uuid, the
 * manager's mobile number and partner code.
 */
package com.cyvirix.kzhuopay;

import com.cyvirix.kubang.prefs.AppPrefs;

import java.util.HashMap;

class PayParams extends HashMap<String, String> {
	final KPayManager outer;

	public PayParams(KPayManager manager) {
		super();
		this.outer = manager;
		put("channel", "04");
		put("terminalType", "01");
		put("uuid", AppPrefs.getImei());
		put("mobileNumber", outer.mobileNumber);
		put("appType", outer.partnerCode);
	}

}
