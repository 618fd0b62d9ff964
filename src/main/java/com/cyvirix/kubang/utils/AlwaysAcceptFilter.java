/*
 * ShareData used as the share listener in PushActionHandler.showDialog; its toMap gives null, and
 * its fromMap returns true for any argument without reading it.
 */
package com.cyvirix.kubang.utils;

import com.cyvirix.kubang.share2.ShareData;

import java.util.Map;

final class AlwaysAcceptFilter extends ShareData {
	@Override
	public Map<String, String> toMap() {
		return null;
	}

	@Override
	public boolean fromMap(Map<String, String> map) {
		return true;
	}
}
