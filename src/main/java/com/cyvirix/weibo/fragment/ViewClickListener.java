/*
 * Click handler whose only action is closing the fragment's current dialog through dismissDialog.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
	final BaseWeiboListFragment fragment;
	ViewClickListener(BaseWeiboListFragment fragment) {
	  this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
	  fragment.dismissDialog();
	}
      }
