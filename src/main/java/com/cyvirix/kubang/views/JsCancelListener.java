/*
 * Click handler for the confirm dialog's cancel button. It closes the activity's common dialog,
 * then cancels the JsResult, so the page's confirm() returns false.
 */
package com.cyvirix.kubang.views;

import android.view.View;
import android.webkit.JsResult;

import com.cyvirix.kubang.activity.BaseActivity;

class JsCancelListener implements View.OnClickListener {
	final BaseActivity activity;
	final JsResult result;
	final JsChromeClient client;
	JsCancelListener(JsChromeClient client, BaseActivity activity, JsResult result) {
		this.client = client;
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		result.cancel();
	}

}
