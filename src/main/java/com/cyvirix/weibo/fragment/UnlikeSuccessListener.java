/*
 * Reverts a like on the local Moment after the server confirms. On code "000" it clears the liked
 * flag, lowers the count and drops the current user's entries from the like list, then refreshes
 * the fragment. Other codes go to the shared API error handler.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.LikeEntry;
import com.cyvirix.weibo.model2.Moment;

import org.json.JSONObject;

class UnlikeSuccessListener implements com.android.volley.Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	final Moment moment;
	UnlikeSuccessListener(BaseWeiboListFragment fragment, Moment moment) {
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
	      moment.setIsLike(false);
	      // Decrements the string count, so "5" becomes "4"; a non-numeric count throws into the
	      // catch below.
	      moment.setLikedNumer(""+(Integer.valueOf(moment.getLikedNumer())-1));
	      // Removes entries whose liked-user id equals the id from AppPrefs.getUserId, which is
	      // read again on each pass.
	      for(int i=0;i<moment.getLikedList().size();i++){
	        LikeEntry item=moment.getLikedList().get(i);
	        if(item.getLikedUserId().equals(AppPrefs.getUserId())){
	          moment.getLikedList().remove(item);
	        }
	      }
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
