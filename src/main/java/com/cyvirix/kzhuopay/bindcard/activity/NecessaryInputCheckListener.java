/*
 * Re-runs the step-two activity's required-input check whenever a bound checkbox or toggle changes
 * state, whatever the new checked value is.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.widget.CompoundButton;

class NecessaryInputCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AddCardStepTwoActivity activity;

	NecessaryInputCheckListener(AddCardStepTwoActivity addCardStepTwoActivity) {
		activity = addCardStepTwoActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.checkNecessaryInput();
	}

}
