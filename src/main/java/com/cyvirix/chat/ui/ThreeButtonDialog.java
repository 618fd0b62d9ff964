/*
 * A dialog in the app's dialog style that inflates a three-button layout. The camera, choose-photo
 * and cancel buttons share one listener, which must tell them apart by view id.
 */
package com.cyvirix.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ThreeButtonDialog extends Dialog {
	
	private View contentView;
	
	public ThreeButtonDialog(Context context) {
		super(context, R.style.dialog_kubang);
		contentView = View.inflate(context, R.layout.three_btn_layout, null);
		setContentView(contentView);
	}
	
	public void setOnButtonClickListener(View.OnClickListener listener) {
		findViewById(R.id.btn_camera).setOnClickListener(listener);
		findViewById(R.id.btn_choose_photo).setOnClickListener(listener);
		findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}
}
