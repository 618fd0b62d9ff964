/*
 * Reports a SwitchButton's new checked state together with the button itself.
 */
package com.cyvirix.kubang.views;

public interface OnSwitchCheckedListener {
	void onSwitchChanged(SwitchButton buttonView,boolean isChecked);
}
