/*
 * Builds the intent opened when a chat notification is tapped. A one-to-one message opens the chat
 * with the sender. A group message opens the group chat with the current user's role from
 * GroupDao, or null if they aren't a stored member. If the top task is showing a launcher, an
 * extra asks the chat screen to return to the main page.
 */
package com.cyvirix.chat.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.activity.PageType;
import com.cyvirix.kubang.prefs.AppPrefs;

import java.util.List;

class NotificationClickHandler implements OnNotificationClickListener {
	final ChatService chatService;

	NotificationClickHandler(final ChatService chatService) {
		this.chatService = chatService;
	}

	@Override
	public Intent onNotificationClick(EMMessage message) {
		Intent intent = null;
		try {
			if (message.getChatType() == EMMessage.ChatType.Chat) {
				intent = ChatActivity.getLaunchIntent(chatService.context, message.getFrom());
			} else {
				GroupMember groupMember = GroupDao.getInstance().getGroupMember(
						AppPrefs.getHxUserId(), message.getTo());
				if (groupMember != null) {
					intent = ChatActivity.getGroupLaunchIntent(chatService.context, message.getTo(),
							groupMember.role);
				} else {
					intent = ChatActivity.getGroupLaunchIntent(chatService.context, message.getTo(),
							null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returns early with whatever intent was built so far, which is null if the failure
			// happened before assignment.
			return intent;
		}
		try {
			ActivityManager am = (ActivityManager) chatService.context.getSystemService(chatService.context.ACTIVITY_SERVICE);
			// Only the top task is inspected. Any Error is swallowed and other exceptions are
			// printed, so the intent is still returned without the extra.
			List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			String className = taskInfo.get(0).topActivity.getClassName();
			// Only these two launcher class names match; any other home screen leaves the extra
			// unset.
			if (className.equals("com.android.launcher2.Launcher")
					|| className.equals("com.android.launcher.Launcher")) {
				intent.putExtra("pagetoreturn", PageType.PAGE_MAIN);
			}
		} catch (Error e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

}
