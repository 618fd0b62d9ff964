// Local stand-in of the chat SDK: the groups this user is in, kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Keeps a group (a joined group, as the server would report it). */
	public synchronized void saveGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** There is no server: the groups kept here are the answer. */
	public synchronized List<EMGroup> getGroupsFromServer() {
		return new ArrayList<EMGroup>(groups.values());
	}

	/** The groups live in memory, so there is nothing to load. */
	public void loadAllGroups() {
	}

	public void exitFromGroup(String groupId) throws EaseMobException {
		synchronized (this) {
			groups.remove(groupId);
		}
		if (EMChatManager.getInstance().getChatOptions().isDeleteMessagesAsExitGroup()) {
			EMChatManager.getInstance().deleteConversation(groupId, true);
		}
	}
}
