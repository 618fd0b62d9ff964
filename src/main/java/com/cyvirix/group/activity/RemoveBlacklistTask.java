/*
 * Removes one member from the group blacklist in the background and then updates
 * BlacklistActivity. The request uses the activity's groupHxId and the member's user and hx ids.
 * On code "000", the constructor's ContactDetail is removed from the adapter, the list is redrawn
 * and a message is toasted. Any other code goes to the shared error handler.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONObject;

class RemoveBlacklistTask extends AsyncTask<String, Void, Object> {
	final BlacklistActivity activity;
	final ContactDetail member;

	RemoveBlacklistTask(BlacklistActivity activity,
			ContactDetail contactDetail) {
		super();
		this.activity = activity;
		member = contactDetail;
	}

	@Override
	protected Object doInBackground(String[] params) {
		return removeBlacklistInBackground(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		 showRemoveBlacklistResult((ResponseHolder<JSONObject>) response);
	}
	
	 protected ResponseHolder<JSONObject> removeBlacklistInBackground(String... params){
		 ResponseHolder<JSONObject> result;
		 try{
			 result = ApiRequests.removeFromBlacklist(
					 activity.groupHxId,
						member.getUserId(),
						member.getHxUserId());
		 }catch(Exception e){
			 // A thrown request becomes an empty holder, so the UI step still runs and dismisses
			 // the dialog.
			 result = new ResponseHolder<JSONObject>();
			 e.printStackTrace();
		 }
		 return result;
	 }
	 
	 @Override
	 protected void onPreExecute() {
	  activity.showProgressDialog("", null);
	  super.onPreExecute();
	 }
	 
	 protected void showRemoveBlacklistResult(ResponseHolder<JSONObject> result) {
		  activity.dismissProgressDialog();
		  try {
		   if ("000".equals(result.code)) {
		    activity.adapter.removeItem(member);
			activity.adapter.notifyDataSetChanged();
			// When the server sends no message, a fixed text is toasted instead.
			if (TextUtils.isEmpty(result.message))
				result.message = "移除黑名单成功";
			ToastUtils.show(result.message);
		   } else{
			   AppUtils.handleApiErrorNoCallback(activity, result.code, result.message);
		   }
		  }catch (Exception e) {
		   e.printStackTrace();
		  }
		  super.onPostExecute(result);
		 }
}
