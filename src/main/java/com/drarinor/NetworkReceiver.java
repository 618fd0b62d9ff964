/*
 * Reacts to two broadcasts for the fragment: a connectivity change reloads the first page of cards
 * when the device is online and no cards are shown, and the login broadcast refreshes user info.
 */
package com.drarinor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.HttpUtil;

/**
 * 网络或用户身份变化接收器
 * 
 */
class NetworkReceiver extends BroadcastReceiver {
	final TTDrariNorFragment fragment;

	NetworkReceiver(TTDrariNorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		final String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// A one-shot skip: the first connectivity broadcast after the flag is set only clears
			// it and loads nothing.
			if (fragment.skipNextConnectivityChange) {
				fragment.skipNextConnectivityChange = false;
			} else {// 网络发生变化时调用
				if (HttpUtil.isNetworkConnected(fragment.hostActivity)) {
					if (fragment.cardAdapter == null
							|| fragment.cardAdapter.getItems() == null
							|| fragment.cardAdapter.getItems().size() == 0) {
						fragment.loadCards(true);
					}
				}
			}
		} else if ("com.cyvirix.kubang.logined".equals(action)) {// 登陆成功时发出的广播
			// The action alone is not enough; refreshUserInfo runs only when AppPrefs also reports
			// a login.
			if (AppPrefs.isLoggedIn()) {
				fragment.refreshUserInfo();
			}
		}
	}
}
