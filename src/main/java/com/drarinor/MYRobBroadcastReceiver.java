package com.drarinor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvirix.kubang.prefs.AppPrefs;

/**
 * 登陆成功后刷新我页面的体力值和余额
 */
class MYRobBroadcastReceiver extends BroadcastReceiver {
	final MYDrariNorFragment fragment;

	MYRobBroadcastReceiver(MYDrariNorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.cyvirix.kubang.logined".equals(intent.getAction())) {// 登陆成功时发出的广播
			if (AppPrefs.isLoggedIn()) {
				fragment.loadPowerData();
			}
		}
	}
}
