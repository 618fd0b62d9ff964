/*
 * Looks up the sender of the owner's current group message through the member search API. On the
 * UI thread it then redraws the owner's avatar and name with the member found. The task's
 * parameters are ignored; the group and sender come from owner.message.
 */
package com.cyvirix.chat.ui;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

class GroupMembersLoadTask extends AsyncTask<String, String, ResponseHolder<List<GroupMember>>>{
	
	final MessageHeaderBinder owner;
	GroupMembersLoadTask(MessageHeaderBinder owner){
		this.owner = owner;
	}
	
	@Override
	protected ResponseHolder<List<GroupMember>> doInBackground(String... params) {
		return fetchGroupMembers(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<List<GroupMember>> response) {
		onGroupMembersLoaded(response);
	}

	protected ResponseHolder<List<GroupMember>> fetchGroupMembers(String... params){
		ResponseHolder<List<GroupMember>> result = null;
		try{
			// The group id is the message's recipient, and the search list holds only the sender.
			// An exception leaves result null, which the callback checks for.
			result = ApiRequests.searchGroupMembers(owner.message.getTo(), new String[]{owner.message.getFrom()});
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	protected void onGroupMembersLoaded(ResponseHolder<List<GroupMember>> response){
		if(response != null && "000".equals(response.code)
				&& (response.data != null && response.data.size() > 0)){
			GroupMember gm = response.data.get(0);
			// owner.message is read again here, so if bindMessage switched the binder to another
			// message meanwhile, a member for the old sender is dropped.
			if(owner.message.getFrom().equals(gm.userhxid)){
				if(owner.avatarView != null)
					owner.avatarView.showAvatar(owner.message, gm);
				if(owner.nameView != null)
					owner.nameView.showMessageName(owner.message, gm);
			}
		}
		super.onPostExecute(response);
	}
}
