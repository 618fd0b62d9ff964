/*
 * Handles the reply to a delete request for one Moment. It closes the progress dialog and parses
 * the reply into a BaseMsg with Gson. On code "000" it tells the fragment the moment was deleted;
 * other codes go to the shared API error handler.
 */
package com.cyvirix.weibo.fragment;

import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.Moment;

class BaseMsgResponseListener implements com.android.volley.Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	final Moment moment;
	BaseMsgResponseListener(BaseWeiboListFragment fragment, Moment moment) {
	  this.fragment = fragment;
	  this.moment = moment;
	}
	@Override
	public void onResponse(String response) {
	  fragment.dismissProgressDialog();
	  try {
	    String validString = AppUtils.ensureJson(response);
	    BaseMsg msg = new Gson().fromJson(validString, BaseMsg.class);
	    String msgCode = msg.getCode();
	    if ("000".equals(msgCode)) {
	      fragment.onMessageDeleted(moment);
	    }
	    else {
	      AppUtils.handleApiErrorNoCallback(fragment.hostActivity, msgCode, msg.getMsg());
	    }
	  }
	  catch (Exception e) {
	    e.printStackTrace();
	  }
	}
}
