/*
 * Adds an attention for one user in the background while the chat screen shows a progress dialog.
 * onPreExecute opens the dialog. doInBackground makes the API call. onPostExecute closes the
 * dialog and then either shows a toast or passes the error code and message to AppUtils.
 */
package com.cyvirix.chat.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class  AddAttentionTask extends AsyncTask<String, Void, ResponseHolder<Object>>{
	
	final ChatActivity chatActivity;
	final String  userId;
	
	AddAttentionTask(ChatActivity  chatActivity, String  userId) {
		super();
		this.chatActivity = chatActivity;
		this.userId = userId;
	}
	
	@Override
	protected ResponseHolder<Object> doInBackground(String... params) {
		 ResponseHolder<Object>  response = null;
		try {
			// The varargs params are ignored; only the userId given to the constructor is sent,
			// with the other two arguments null.
			response = ApiRequests.addAttention(userId, null, null);
		} catch (Exception e) {
			// Builds a response on an exception, so onPostExecute gets code "9999" and sends it to
			// the error handler.
			response = new ResponseHolder<Object>();
			response.code = "9999";
			e.printStackTrace();
		}
		
		return response;
	}
	
	
	 @Override
		protected void onPreExecute() {
			chatActivity.showProgressDialog("添加关注中", null);
			super.onPreExecute();
		}
		
	 @Override
		protected void onPostExecute(ResponseHolder<Object> result) {
			try {
				chatActivity.dismissProgressDialog();
				if ("000".equals(result.code)) {
					// Uses a fixed success text when the server sends an empty message.
					if (TextUtils.isEmpty(result.message)) {
						result.message = "关注好友成功";
					}
					ToastUtils.show(result.message);
				} else {
					AppUtils.handleApiErrorNoCallback(chatActivity, result.code, result.message);
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			super.onPostExecute(result);
		}
	  
	 
}
