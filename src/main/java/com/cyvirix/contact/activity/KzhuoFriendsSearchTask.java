/*
 * Searches users by the keyword given at construction and shows the matches in the fragment's
 * result list. Only a "000" response is parsed: each JSON entry becomes a ContactInfo. Missing
 * fields take optString's "" and optInt's 0, and no data is attached when the list is absent or
 * empty. The UI step then shows either the results or the empty layout, and reuses the adapter
 * between searches.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class KzhuoFriendsSearchTask extends AsyncTask<String, Void, ResponseHolder<ArrayList<ContactInfo>>> {
	
	/**
	 * Passed in at construction; the params given to execute are not read.
	 */
	final String keyword;
	final KzhuoFriendsFragment fragment;
	
	KzhuoFriendsSearchTask(KzhuoFriendsFragment fragment, String keyword){
		this.fragment = fragment;
		this.keyword = keyword;
	}
	
	@Override
	protected ResponseHolder<ArrayList<ContactInfo>> doInBackground(String... params) {
		return searchUsers(params);
	}
	
	@Override
	protected void onPostExecute(ResponseHolder<ArrayList<ContactInfo>> result) {
		handleResult(result);
	}

	protected ResponseHolder searchUsers(
			String... params) {
		ResponseHolder response = new ResponseHolder();
		try {
			JSONObject jsonResp = ApiRequests.searchFriends(keyword);
			// code and msg are copied before parsing, so an API error keeps the server's message
			// for handleResult.
			response.code = jsonResp.optString("code");
			response.message = jsonResp.optString("msg");
			if ("000".equals(response.code)) {
				JSONArray list = jsonResp.optJSONArray("list");
				// A missing or empty "list" leaves data null, and handleResult treats that as "no
				// results".
				if(list != null && list.length() > 0){
					ArrayList<ContactInfo> friends = new ArrayList<ContactInfo>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject json = list.optJSONObject(i);
						ContactInfo info = new ContactInfo();
						info.age = json.optInt("age");
						info.cyvirixUserId = json.optString("userId");
						info.userNickName = json.optString("name");
						info.gender = json.optString("gender");
						info.signature = json.optString("signature");
						info.constellation = json.optString("constellation");
						info.avatarUrl = json.optString("icon");
						// Stored as given by "isAttention"; an absent field gives 0.
						info.attentionType = json.optInt("isAttention");
						friends.add(info);
					}
					response.data = friends;
				}
			}
		} catch(Exception e){
			// The server message read earlier, if any, stays in place alongside the "9999" code.
			response.code = "9999";
			e.printStackTrace();
		}
		return response;
	}
	
	@Override
	protected void onPreExecute() {
		fragment.showProgressDialog("搜索中", fragment);
		super.onPreExecute();
	}

	protected void handleResult(ResponseHolder<ArrayList<ContactInfo>> result) {
		try {
			fragment.dismissProgressDialog();
			if ("000".equals(result.code)) {
	        	// data is null both when nothing matched and when the list was empty, so both
	        	// cases show the empty layout.
	        	if(result.data == null || result.data.size() < 0){
	        		fragment.emptyLayout.setVisibility(View.VISIBLE);
	        		fragment.resultList.setVisibility(View.GONE);
	        	} else {
	        		if(fragment.adapter == null){
	        			fragment.adapter = new KzhuoFriendsAdapter(fragment, result.data);
	        			fragment.resultList.setAdapter(fragment.adapter);
	    			} else {
	    				// A later search replaces the adapter's list rather than appending, so
	    				// each search shows only its own matches.
	    				fragment.adapter.setFriends(result.data);
	    				fragment.adapter.notifyDataSetChanged();
	    			}
	        		fragment.resultList.setVisibility(View.VISIBLE);
	        		fragment.emptyLayout.setVisibility(View.GONE);
	        	}
	        	// The keyboard is hidden only after a "000" response, whether or not anything
	        	// matched.
	        	AppUtils.hideSoftInput(fragment.hostActivity);
	        } 
			else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity, result.code, result.message);
	        }
		} catch (Exception e) {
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
