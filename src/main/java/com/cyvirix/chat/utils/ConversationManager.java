package com.cyvirix.chat.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMConversation;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.model.UserType;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Singleton that sorts the chat library's conversations into group, per-user-type and pending
 * lists. Each conversation's user type is cached in its ext field.
 */
public class ConversationManager {

	// 所有会话
	private List<EMConversation> allConversations = new ArrayList<EMConversation>();

	// 群会话
	private List<EMConversation> groupConversations = new LinkedList<EMConversation>();

	// 未知类型会话
	List<EMConversation> pendingConversations = new LinkedList<EMConversation>();

	// 各类型会话
	private Map<String, List<EMConversation>> conversationsByType = new HashMap<String, List<EMConversation>>();

	private static ConversationManager instance;

	private ConversationManager() {
	}

	public static ConversationManager getInstance() {
		if (instance == null) {
			synchronized (ConversationManager.class) {
				if (instance == null) {
					instance = new ConversationManager();
				}
			}
		}
		return instance;
	}

	// 加载所有会话，并分类
	public void loadConversations(Hashtable<String, EMConversation> globalConversations) {
		// An earlier lookup is cancelled before the lists it walks in the background are rebuilt.
		AppUtils.cancelTasks(true, loadTask);
		// Every list is rebuilt from scratch on each load.
		allConversations.clear();
		pendingConversations.clear();
		groupConversations.clear();
		conversationsByType.clear();
		Collection<EMConversation> conversations = globalConversations.values();
		allConversations.addAll(conversations);
		boolean loadContact = false;
		for (EMConversation conversation : allConversations) {
			// Conversations with no messages appear only in allConversations.
			if (conversation.getAllMsgCount() != 0) {// 有聊天记录
				if (conversation.getIsGroup()) {// 群聊天
					groupConversations.add(conversation);
					continue;
				}
				String userType = conversation.getExtField();
				if (isValidType(userType)) {// 根据类型分类会话
					addConversationByType(conversation, userType);
					continue;
				}
				// 类型未知有待加载
				userType = getConversationType(conversation);
				if (isValidType(userType)) {					
					conversation.setExtField(userType);
					addConversationByType(conversation, userType);
					loadContact = true;
				} else {
					pendingConversations.add(conversation);
				}
			}
		}

		// Still-unknown conversations start a server lookup. That task sends the broadcast.
		// Otherwise a broadcast goes out only if a type was newly resolved.
		if (pendingConversations != null && pendingConversations.size() > 0) {
			loadTask = new LoadConversationTypeTask(this);
			loadTask.execute("");
		} else if (loadContact) {
			notifyConversationChanged();
		}
	}

	// 获取指定类型的消息数目
	public int getUnreadCount(String userType) { 
		// Sums unread counts for the type; the result is 0 when no conversation has that type.
		List<EMConversation> list = getConversationsByType(userType);
		int msgCount = -1;
		if (list != null) {
			msgCount = 0;
			for (EMConversation emConversation : list) {
				msgCount += emConversation.getUnreadMsgCount();
			}
		}
		return msgCount;
	}

	public void removeConversation(EMConversation conversation) {
		try {
			allConversations.remove(conversation);
			pendingConversations.remove(conversation);
			String userType = conversation.getExtField();
			List<EMConversation> list = conversationsByType.get(userType);
			if (list != null) {
				list.remove(conversation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 返回指定类型会话列表
	public List<EMConversation> getConversationsByType(String... userType) {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (String type : userType) {
			List<EMConversation> conversations = conversationsByType.get(type);
			if (conversations != null) {
				list.addAll(conversations);
			}
		}
		return list;
	}

	// 返回群会话
	public List<EMConversation> getGroupConversations() {
		// Returns the live list, not a copy.
		return groupConversations;
	}

	// 返回属于普通用户或者虚拟用户的其他会话
	public List<EMConversation> getOtherConversations() {
		// Normal and virtual user conversations whose partner is not a contact. Conversations
		// without a user name are dropped.
		List<EMConversation> list = new ArrayList<EMConversation>();
		List<EMConversation> others = getConversationsByType(UserType.NORMAL.toString(), UserType.VIRTUAL.toString());		
		
		List<ContactInfo> contacts = ContactCache.contacts;
		// Contacts are loaded on demand when the cache is empty.
		if(contacts == null){
			ContactCache.loadContacts();
			contacts = ContactCache.contacts;
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		if(contacts != null&& contacts.size() > 0){
			for(ContactInfo info : contacts){
				String hxid = info.getHxId();
				if(!TextUtils.isEmpty(hxid)){
					map.put(hxid , null);
				}
			}
		}
		
		EMConversation conversation;
		String hxid;
		for (int i = 0; others != null && i < others.size(); i++) {
			conversation = others.get(i);
			hxid = conversation.getUserName();
			if(!TextUtils.isEmpty(hxid) && !map.containsKey(hxid)){
				list.add(conversation);
			}
		}		
		
		return list;
	}

	// 返回还未加载好用户类型件
	public List<EMConversation> getPendingConversations() {
		return pendingConversations;
	}

	/**
	 * Synchronized because the background lookup task also adds here. A conversation is held at
	 * most once per type.
	 */
	public synchronized void addConversationByType(EMConversation emConversation, String userType) {
		if (conversationsByType == null) {
			conversationsByType = new HashMap<String, List<EMConversation>>();
		}
		List<EMConversation> list = conversationsByType.get(userType);
		if (list == null) {
			list = new ArrayList<EMConversation>();
			list.add(emConversation);
			conversationsByType.put(userType, list);
		} else {
			if (!list.contains(emConversation)) {
				list.add(emConversation);
			}
		}
	}

	/**
	 * Returns null when neither the ext field nor the local database supplies a type.
	 */
	public static String getConversationType(EMConversation conversation) {
		String userType = null;
		if (conversation != null) {
			String extField = conversation.getExtField();
			if (isValidType(extField)) {
				userType = extField;
			} else {
				String userid = conversation.getUserName();
				ContactInfo info = DatabaseHelper.getInstance().getUser(userid, null);
				if (info != null) {
					// The concatenation turns the contact's userType into its string form, for
					// comparison with UserType names.
					userType = "" + info.userType;
				}
			}
		}

		return userType;
	}

	private LoadConversationTypeTask loadTask;

	/**
	 * Listeners get the "com.cyvirix.kubang.conversation" broadcast.
	 */
	static void notifyConversationChanged() {
		Intent intent = new Intent();
		intent.setAction("com.cyvirix.kubang.conversation");
		KzhuoApplication.getInstance().sendBroadcast(intent);
	}

	public static void sortConversations(List<EMConversation> list) {
		Collections.sort(list, new ConversationTimeComparator());
	}

	/**
	 * A type is valid only if it equals the toString of some UserType constant. Null and empty
	 * values are invalid.
	 */
	public static boolean isValidType(String type) {
		if (!TextUtils.isEmpty(type)) {
			UserType[] userTypes = UserType.values();
			if (userTypes != null) {
				for (UserType userType : userTypes) {
					if (userType.toString().equals(type)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
