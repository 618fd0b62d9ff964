/*
 * Handles a failed unlike request: it hides the fragment's progress dialog and shows the shared
 * API failure toast, leaving the Moment's like state as it was.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class UnlikeErrorListener implements com.android.volley.Response.ErrorListener {
	final BaseWeiboListFragment fragment;
	UnlikeErrorListener(BaseWeiboListFragment fragment) {
	  this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	  fragment.dismissProgressDialog();
	  ToastUtils.showTextRes(R.string.api_request_failure_msg);
	}
      }
