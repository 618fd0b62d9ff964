package com.cyvirix.kubang.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;

/**
 * Red dots (unread counts) and where they roll up: a type shows its own count plus those of its
 * children, e.g. an app update shows on "about", on the settings entry and on the side menu button.
 * Counts may be kept per key (a group's hx id); they are stored in the preferences.
 */
public enum RedTipType {
	SIDEMENUBTN(null),
	SETUPENTRY(SIDEMENUBTN),
	ABOUTKZ(SETUPENTRY),
	APPUPDATE(ABOUTKZ),
	taskCenter(SIDEMENUBTN),
	CHAT_GROUPBTN(null),
	GROUPREQUEST(CHAT_GROUPBTN);

	private final RedTipType parent;

	RedTipType(RedTipType parent) {
		this.parent = parent;
	}

	private static Context context() {
		return KzhuoApplication.getInstance();
	}

	private String prefKey(String key) {
		return "redtip_" + name() + (TextUtils.isEmpty(key) ? "" : "_" + key);
	}

	private String[] keys() {
		String keys = AppPrefs.getStringDefault(context(), "redtip_keys_" + name());
		return TextUtils.isEmpty(keys) ? new String[0] : keys.split(",");
	}

	/** Own count under a key ("" for none). */
	private int ownTipNum(String key) {
		return AppPrefs.getInt(context(), prefKey(key), 0);
	}

	public void setOwnTipNum(int num) {
		setOwnTipNum(num, null);
	}

	public void setOwnTipNum(int num, String key) {
		if (!TextUtils.isEmpty(key)) {
			String keys = AppPrefs.getStringDefault(context(), "redtip_keys_" + name());
			if (!("," + keys + ",").contains("," + key + ",")) {
				AppPrefs.putString(context(), "redtip_keys_" + name(), TextUtils.isEmpty(keys) ? key : keys + "," + key);
			}
		}
		AppPrefs.putInt(context(), prefKey(key), Math.max(num, 0));
	}

	public void addOwnTipNum(int num, String key) {
		setOwnTipNum(ownTipNum(key) + num, key);
	}

	/** Own count over all keys plus the counts of the children. */
	public int getRedTipNum() {
		int num = ownTipNum(null);
		for (String key : keys()) {
			num += ownTipNum(key);
		}
		for (RedTipType type : values()) {
			if (type.parent == this) {
				num += type.getRedTipNum();
			}
		}
		return num;
	}

	/** Own count under the key plus the children's under the same key. */
	public int getRedTipNum(String key) {
		int num = ownTipNum(key);
		for (RedTipType type : values()) {
			if (type.parent == this) {
				num += type.getRedTipNum(key);
			}
		}
		return num;
	}
}
