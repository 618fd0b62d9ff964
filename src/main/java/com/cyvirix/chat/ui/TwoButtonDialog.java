/*
 * A styled dialog with a two-button layout whose confirm and cancel buttons share one click
 * listener, so the listener must switch on the clicked view's id.
 */
package com.cyvirix.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TwoButtonDialog extends Dialog {
	
	private View contentView;
	
	public TwoButtonDialog(Context context) {
		super(context, R.style.dialog_kubang);
		contentView = View.inflate(context, R.layout.two_btn_layout, null);
		setContentView(contentView);
	}
	
	public void setOnButtonClickListener(View.OnClickListener listener) {
		findViewById(R.id.confirm_two).setOnClickListener(listener);
		findViewById(R.id.bottom_cancel).setOnClickListener(listener);
	}
}
