/*
 * Fetches a group's summary from the API in the background. Back on the UI thread, it refreshes a
 * conversation view's group-chat display when the response code is "000". The fetched summary
 * itself is not used: success only triggers setDataOfGroupChat with the view's existing
 * conversation.
 */
package com.cyvirix.chat.ui;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

class GroupInfoRefreshTask extends AsyncTask<String, Integer, ResponseHolder<GroupSummary>>{
	
	final ConversationSlideView conversationView;
	final String groupId;
	
	GroupInfoRefreshTask(ConversationSlideView view, String groupId){
		this.conversationView = view;
		this.groupId = groupId;
	}
	
	@Override
	protected ResponseHolder<GroupSummary> doInBackground(String... params) {
		return fetchGroupInfo(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<GroupSummary> response) {
		onGroupInfoLoaded(response);
	}

	protected ResponseHolder<GroupSummary> fetchGroupInfo(String... params){
		ResponseHolder<GroupSummary> result = null;
		try{
			result = ApiRequests.getGroupInfo(groupId);
		}catch(Exception e){
			// A failed request yields an empty holder instead of null, so the UI-thread callback
			// always gets an object to read.
			result = new ResponseHolder<GroupSummary>();
			e.printStackTrace();
		}
		return result;
	}

	protected void onGroupInfoLoaded(ResponseHolder<GroupSummary> response){
		try{
			if("000".equals(response.code)){
				conversationView.setDataOfGroupChat(conversationView.conversation);
			}
		}catch(Exception e){
			
			e.printStackTrace();
		}
		super.onPostExecute(response);
	}
}
