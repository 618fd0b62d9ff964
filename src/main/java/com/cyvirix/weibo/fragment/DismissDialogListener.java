/*
 * Click handler that closes the Dialog given to its constructor whenever the view it is attached
 * to is tapped.
 */
package com.cyvirix.weibo.fragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final BaseWeiboListFragment fragment;
	final Dialog dialog;
	DismissDialogListener(BaseWeiboListFragment fragment,Dialog dialog) {
	  this.fragment=fragment;
	  this.dialog = dialog;
	}

	@Override
      	public void onClick(View v) {
	  dialog.dismiss();
	}
      }
