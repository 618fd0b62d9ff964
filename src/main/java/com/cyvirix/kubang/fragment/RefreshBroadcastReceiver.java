/*
 * Reacts to three broadcast actions for the fragment. The mine action with an APP_VERSION refresh
 * type shows the badge image. The logined and userInfoChange actions both reload the user's info.
 */
package com.cyvirix.kubang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.R;

class RefreshBroadcastReceiver extends BroadcastReceiver {

	final MyFragment fragment;

	RefreshBroadcastReceiver(MyFragment myFragment) {

		fragment = myFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (("com.cyvirix.kubang.mine").equals(action)) {
			RefreshType type = (RefreshType) intent
					.getSerializableExtra("refreshType");
			// A mine broadcast without a refreshType extra gives null, and switching on null
			// throws.
			switch (type) {
			case APP_VERSION:
				fragment.findView(R.id.business_taobao_badge_imageview).setVisibility(
						View.VISIBLE);
				break;
			}
		} else if (("com.cyvirix.kubang.logined").equals(action)) {
			fragment.updateUserInfo();
		} else if (("com.cyvirix.kubang.userInfoChange").equals(action)) {
			fragment.updateUserInfo();
		}
	}

}
