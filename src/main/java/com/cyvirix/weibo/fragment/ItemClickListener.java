/*
 * Click handler bound to one Moment: it closes the fragment's current dialog, then hands that
 * Moment to the fragment's deleteMessage.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

import com.cyvirix.weibo.model2.Moment;

class ItemClickListener implements View.OnClickListener {
	final BaseWeiboListFragment fragment;
	final Moment moment; 
	ItemClickListener(BaseWeiboListFragment fragment,Moment moment) {
	  this.fragment = fragment;
	  this.moment=moment;
	}
	@Override
	public void onClick(View v) {
	  fragment.dismissDialog();
	  fragment.deleteMessage(moment);
	}
      }
