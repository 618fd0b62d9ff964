package com.cyvirix.chat.ui;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupInfo2;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

/**
 * Fetches one group's info off the UI thread, then refreshes the row that asked for it.
 */
class GroupInfoRefreshTask extends AsyncTask<String, Integer, ResponseHolder<GroupInfo2>>{
	
	final ConversationSlideView conversationView;
	final String groupId;
	
	GroupInfoRefreshTask(ConversationSlideView view, String groupId){
		this.conversationView = view;
		this.groupId = groupId;
	}
	
	@Override
	protected ResponseHolder<GroupInfo2> doInBackground(String... params) {
		return fetchGroupInfo(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<GroupInfo2> response) {
		onGroupInfoLoaded(response);
	}

	/**
	 * Params are ignored; groupId comes from the constructor. An exception yields a fresh holder,
	 * so the callback never gets null from here.
	 */
	protected ResponseHolder<GroupInfo2> fetchGroupInfo(String... params){
		ResponseHolder<GroupInfo2> result = null;
		try{
			result = ApiRequests.getGroupInfo(groupId);
		}catch(Exception e){
			result = new ResponseHolder<GroupInfo2>();
			e.printStackTrace();
		}
		return result;
	}

	protected void onGroupInfoLoaded(ResponseHolder<GroupInfo2> response){
		try{
			if("000".equals(response.code)){
				// Rebinds the view's current conversation, which may no longer be the one for
				// groupId.
				conversationView.setDataOfGroupChat(conversationView.conversation);
			}
		}catch(Exception e){
			
			e.printStackTrace();
		}
		super.onPostExecute(response);
	}
}
