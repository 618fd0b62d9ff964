/*
 * Fetches a group's summary in the background, then opens a screen from the given context. Users
 * with a non-visitor role go to the group chat; everyone else goes to the group info page.
 * Non-success codes go to the app's API error handler, and exceptions in the callback are only
 * logged.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

class GroupOpenTask extends AsyncTask<String, Integer, ResponseHolder<GroupSummary>>{
	
	final ConversationListAdapter owner;
	final String groupId;
	final Context context;
	
	GroupOpenTask(ConversationListAdapter owner, String groupId, Context context){
		this.owner = owner;
		this.groupId = groupId;
		this.context= context;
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
			// An empty holder instead of null gives the callback an object to read, so it reaches
			// the error handler branch unless the code is "000".
			result = new ResponseHolder<GroupSummary>();
			e.printStackTrace();
		}
		return result;
	}

	protected void onGroupInfoLoaded(ResponseHolder<GroupSummary> response){
		try{
			if("000".equals(response.code)){
				GroupSummary gi = response.data;
				Intent intent;
				// A null role is treated like VISITOR, so such users get the info page rather than
				// the chat.
				if(gi.role != null && GroupRole.VISITOR != gi.role){
					intent = ChatActivity.getGroupLaunchIntent(context, groupId, gi.role);
				}else{
					intent = GroupInfoActivity.getLaunchIntent(context, gi);
				}
				context.startActivity(intent);
			}else{
				AppUtils.handleApiErrorNoCallback(context, response.code, response.message);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onPostExecute(response);
	}
}
