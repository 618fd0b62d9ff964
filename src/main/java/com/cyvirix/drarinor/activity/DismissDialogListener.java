/*
 * Dialog button listener that only dismisses the dialog; the stored activity is not used in
 * onClick.
 */
package com.cyvirix.drarinor.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final BuyManalActivity activity;
	
	DismissDialogListener(BuyManalActivity activity){
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
};
