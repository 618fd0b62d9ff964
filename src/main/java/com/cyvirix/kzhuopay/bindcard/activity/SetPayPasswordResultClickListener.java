/*
 * Handles the success dialog's button. It closes the dialog, then opens the card-added success
 * screen with the amount, the "cardName" intent extra and the mode when the activity came from
 * card binding, and otherwise just finishes the activity.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Intent;
import android.view.View;

class SetPayPasswordResultClickListener implements View.OnClickListener {
	final SetPayPasswordResponseListener responseListener;

	SetPayPasswordResultClickListener(SetPayPasswordResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void onClick(View v) {
		responseListener.activity.dismissCommonDialog();
		if (responseListener.activity.isFromBindCard) {
			Intent intent = AddCardSuccessActivity.getLaunchIntent(responseListener.activity,
					responseListener.activity.money,
					responseListener.activity.getIntent().getStringExtra("cardName"), responseListener.activity.funType);
			responseListener.activity.startActivity(intent);
		} else {
			responseListener.activity.finish();
		}
	}
}
