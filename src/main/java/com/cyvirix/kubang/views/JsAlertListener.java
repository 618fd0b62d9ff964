/*
 * Click handler for the alert dialog's single button. It closes the activity's common dialog, then
 * confirms the JsResult, so the page's alert() call returns.
 */
package com.cyvirix.kubang.views;

import android.view.View;
import android.webkit.JsResult;

import com.cyvirix.kubang.activity.BaseActivity;

class JsAlertListener implements View.OnClickListener {
	final BaseActivity activity;
	final JsResult result;
	final JsChromeClient client;

	JsAlertListener(JsChromeClient client, BaseActivity activity, JsResult result) {

		this.client = client;
		this.activity = activity;
		this.result = result;

	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		result.confirm();

	}
}
