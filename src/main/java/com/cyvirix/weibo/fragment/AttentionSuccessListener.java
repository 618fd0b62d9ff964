/*
 * Handles the server reply to a follow request for one Moment. It closes the progress dialog and
 * parses the reply as JSON. On code "000" it caches the followed user as a contact, marks the
 * moment as followed and refreshes the fragment's list. Other codes go to the app's shared API
 * error handler, and parse failures are only printed.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.weibo.model2.Moment;

import org.json.JSONObject;

class AttentionSuccessListener implements com.android.volley.Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	final Moment moment;
	AttentionSuccessListener(BaseWeiboListFragment fragment, Moment moment) {
	  this.fragment = fragment;
	  this.moment = moment;
	}
	@Override
	public void onResponse(String response) {
	  // The dialog is closed before parsing, so it also closes when the parsing below throws.
	  fragment.dismissProgressDialog();
	  try {
	    String validString = AppUtils.ensureJson(response);
	    JSONObject jsonObj = new JSONObject(validString);
	    String msgCode=jsonObj.optString("code", "");
	    String msg=jsonObj.optString("msg");
	    if("000".equals(msgCode)){
	      ToastUtils.showText("关注成功");
	      ContactInfo userInfo = new ContactInfo();
	      userInfo.cyvirixUserId=jsonObj.optString("userId");
	      userInfo.userNickName=jsonObj.optString("name");
	      userInfo.gender=jsonObj.optString("gender");
	      userInfo.age=jsonObj.optInt("age");
	      userInfo.signature=jsonObj.optString("signature");
	      userInfo.constellation=jsonObj.optString("constellation");
	      userInfo.avatarUrl=jsonObj.optString("icon");
	      userInfo.hxUserId=jsonObj.optString("hxUserId");
	      userInfo.attentionType=jsonObj.optInt("status");
	      // attentionType comes from the reply's "status" field and is passed both inside the
	      // contact and as the separate argument.
	      ContactCache.saveContact(userInfo, null, userInfo.attentionType);
	      moment.setIsConcernedFriend("1");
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
