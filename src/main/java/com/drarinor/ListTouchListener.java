/*
 * Each touch on the list first reloads cards when online and the adapter is missing or empty, or
 * shows a toast when offline, then forwards the event to the card stack.
 */
package com.drarinor;

import android.view.MotionEvent;
import android.view.View;

import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.utils.ToastUtils;

class ListTouchListener implements View.OnTouchListener {
	final TTDrariNorFragment fragment;

	ListTouchListener(TTDrariNorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (HttpUtil.isNetworkConnected(fragment.hostActivity)) {
			if (fragment.cardAdapter == null || fragment.cardAdapter.getItems() == null
					|| fragment.cardAdapter.getItems().size() == 0) {
				fragment.loadCards(true);
			}
		} else {
			ToastUtils.show("网络连接不可用，请检查手机设置");
		}
		// The card stack's return value decides whether the touch is consumed.
		return fragment.cardStack.dispatchTouchEvent(event);
	}
}// end ListTouchListener
