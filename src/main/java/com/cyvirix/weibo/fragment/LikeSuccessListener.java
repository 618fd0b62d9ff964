/*
 * Applies a successful like to the local Moment. On code "000" it marks the moment liked, raises
 * its like count and puts the current user first in its like list, then refreshes the fragment.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.LikeEntry;
import com.cyvirix.weibo.model2.Moment;

import org.json.JSONObject;

class LikeSuccessListener implements com.android.volley.Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	final Moment moment;
	LikeSuccessListener(BaseWeiboListFragment fragment, Moment moment) {
	  this.fragment = fragment;
	  this.moment = moment;
	}
	@Override
	public void onResponse(String response) {
	  fragment.dismissProgressDialog();
	  try {
	    String validString = AppUtils.ensureJson(response);
	    JSONObject jsonObj = new JSONObject(validString);
	    String msgCode=jsonObj.optString("code", "");
	    String msg=jsonObj.optString("msg", "");
	    if("000".equals(msgCode)){
	      moment.setIsLike(true);
	      // The count is kept as a string, so it is parsed, incremented and turned back into a
	      // string; for example "4" becomes "5". A non-numeric count throws into the catch below,
	      // so the like list is not updated.
	      moment.setLikedNumer(""+(Integer.valueOf(moment.getLikedNumer())+1));
	      
	      moment.setLikedList(moment.getLikedList());
	      moment.getLikedList().add(0,new LikeEntry(AppPrefs.getUserId(), AppPrefs.loadUser().getName()));
	      fragment.onListChanged();
	    }else{
	      AppUtils.handleApiErrorNoCallback(fragment.hostActivity, msgCode, msg);
	    }
	  }
	  catch (Exception e) {
	    e.printStackTrace();
	  }
	}
      }
