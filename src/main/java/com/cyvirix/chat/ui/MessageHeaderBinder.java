/*
 * Shows the avatar and name for a chat message. For group chats it uses a locally stored group
 * member when one exists and falls back to a network lookup otherwise. Either view may be null and
 * is then skipped.
 */
package com.cyvirix.chat.ui;

import android.os.AsyncTask;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

public class MessageHeaderBinder {
	
	ChatAvatarView avatarView;
	ChatNameView nameView;
	EMMessage message;
	private AsyncTask<String, String, ResponseHolder<List<GroupMember>>> groupMembersTask;
	
	public MessageHeaderBinder(ChatAvatarView avatarView, ChatNameView nameView){
		this.avatarView = avatarView;
		this.nameView = nameView;
	}
	
	public void bindMessage(EMMessage message){
		this.message = message;
		GroupMember gm = null;
		if(message.getChatType() == ChatType.GroupChat){
			// The local lookup uses the sender and the recipient, which is the group in group
			// chats. On a miss, the views are first drawn with a null member and redrawn when
			// GroupMembersLoadTask finishes.
			gm = GroupDao.getInstance().getGroupMember(message.getFrom(), message.getTo());
			if(gm == null){
				loadGroupMembers();
			}
		}
		if(avatarView != null)
			avatarView.showAvatar(message, gm);
		if(nameView != null)
			nameView.showMessageName(message, gm);
	}
	
	private void loadGroupMembers(){
		// Any earlier lookup is handed to cancelTasks before a new one starts for the latest
		// message.
		AppUtils.cancelTasks(true, groupMembersTask);
		groupMembersTask = new GroupMembersLoadTask(this);
		groupMembersTask.execute("");
	}
}
