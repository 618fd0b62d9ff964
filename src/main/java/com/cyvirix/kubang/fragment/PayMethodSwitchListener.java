/*
 * Maps the switch position to one fragment update: on calls refreshPaperState and off calls
 * disableBalanceView, with nothing else done here.
 */
package com.cyvirix.kubang.fragment;

import com.cyvirix.kubang.views.CommonSwitchButton;
import com.cyvirix.kubang.views.SwitchChangeListener;

class PayMethodSwitchListener implements SwitchChangeListener {

	final ChoosePayMethodFragment fragment;

	PayMethodSwitchListener(ChoosePayMethodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchChanged(CommonSwitchButton view, boolean isOpen) {
		if (isOpen) {// 打开
			this.fragment.refreshPaperState();
		} else {// 关闭
			this.fragment.disableBalanceView();
		}
	}
}
