package com.cyvirix.weibo.fragment;

import android.view.View;

import com.cyvirix.weibo.model2.Moment;

/**
 * Delete confirmation for one moment: closes the dialog, then asks the fragment to delete the
 * moment.
 */
class ItemClickListener implements View.OnClickListener {
	final BaseWeiboListFragment fragment;
	final Moment friend; 
	ItemClickListener(BaseWeiboListFragment fragment,Moment item) {
	  this.fragment = fragment;
	  this.friend=item;
	}
	@Override
	public void onClick(View v) {
	  fragment.dismissDialog();
	  fragment.deleteMessage(friend);
	}
      }
