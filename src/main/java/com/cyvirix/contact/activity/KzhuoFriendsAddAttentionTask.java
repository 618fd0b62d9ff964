/*
 * Sends an add-attention request for the user whose id is stored in the clicked button's tag. On
 * success it turns the button into a disabled "已关注" state. A progress dialog covers the request,
 * and cancellation only dismisses that dialog.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

class KzhuoFriendsAddAttentionTask extends AsyncTask<String, Void, ResponseHolder<Object>> {
    final TextView button;
    final KzhuoFriendsFragment fragment;

    KzhuoFriendsAddAttentionTask(KzhuoFriendsFragment fragment, TextView button) {
    	this.fragment = fragment;
        this.button = button;
    }

    @Override
    protected ResponseHolder<Object> doInBackground(String... params) {
        return requestAddAttention(params);
    }

    @Override
    protected void onPostExecute(ResponseHolder<Object> result) {
        handleResult(result);
    }

    protected ResponseHolder<Object> requestAddAttention(String... params) {
    	// The button's tag must hold the user id as a String. This cast runs outside the try
    	// block, so another tag type would fail the background work itself.
    	String userId = (String) button.getTag();
    	ResponseHolder<Object> response;
        try {
            response = ApiRequests.addAttention(userId, null, null);
        } catch(Exception e){
        	// A thrown request error becomes code "9999" and is shown through the common API error
        	// handler.
        	response = new ResponseHolder<Object>();
        	response.code = "9999";
        	e.printStackTrace();
        }
        return response;
    }
    
    @Override
    protected void onPreExecute() {
    	fragment.showProgressDialog("添加关注中", null);
        super.onPreExecute();
    }

    protected void handleResult(ResponseHolder<Object> result) {
    	try {
    		fragment.dismissProgressDialog();
    		if ("000".equals(result.code)) {
    			// Disabling the button after success prevents a second follow request from the
    			// same row.
    			button.setBackgroundResource(R.drawable.rectangle_btn_default_disable);
    			button.setText("已关注");
    			button.setEnabled(false);
    		} else {
    			// Errors are shown against hostActivity rather than getActivity.
    			AppUtils.handleApiErrorNoCallback(fragment.hostActivity, result.code, result.message);
    		}
		} catch (Exception e){
			e.printStackTrace();
		}
    	super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
    	fragment.dismissProgressDialog();
        super.onCancelled();
    }
}
