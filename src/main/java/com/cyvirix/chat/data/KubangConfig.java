/*
 * Subclass of PrefsConfig that overrides getPackageName with the same fixed string its parent
 * returns.
 */
package com.cyvirix.chat.data;

import android.content.Context;

public class KubangConfig extends PrefsConfig {

	public KubangConfig(Context context) {
		super(context);
	}
	
	@Override
	public String getPackageName() {
		return "com.cyvirix.kubang";
	}
}
