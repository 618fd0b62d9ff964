// Local stand-in of the chat SDK: login, conversations, sending and receiving, all on the device.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	/** Each listener with the events it wants; null means every event. */
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners =
			new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;

	/** The app process whose chats and listeners these are. */
	private Object process;

	/**
	 * The chats are kept in memory and the listeners belong to the app's objects, so both last as
	 * long as the app's process: a new process (a new application object) starts without them.
	 */
	public static EMChatManager getInstance() {
		Object app = android.app.ActivityThread.currentApplication();
		synchronized (instance.eventListeners) {
			if (app != null && app != instance.process) {
				instance.process = app;
				instance.conversations.clear();
				instance.eventListeners.clear();
			}
		}
		return instance;
	}

	/* ---------------- login ---------------- */

	/** Keeps the user as the one logged in and reports the connection. */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			if (callback != null) {
				callback.onError(-1, "username or password empty");
			}
			return;
		}
		currentUser = username;
		if (callback != null) {
			callback.onSuccess();
		}
		for (EMConnectionListener listener : connectionListeners()) {
			listener.onConnected();
		}
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		synchronized (connectionListeners) {
			if (listener != null && !connectionListeners.contains(listener)) {
				connectionListeners.add(listener);
			}
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		synchronized (connectionListeners) {
			connectionListeners.remove(listener);
		}
	}

	private List<EMConnectionListener> connectionListeners() {
		synchronized (connectionListeners) {
			return new ArrayList<EMConnectionListener>(connectionListeners);
		}
	}

	/* ---------------- options ---------------- */

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions options) {
		this.chatOptions = options;
	}

	/** Nothing waits on the screen being shown. */
	public void activityResumed() {
	}

	/* ---------------- conversations ---------------- */

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public EMConversation getConversation(String username) {
		return getConversationByType(username, EMConversation.EMConversationType.Chat);
	}

	public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(username);
			if (conversation == null) {
				conversation = new EMConversation(username, type);
				conversations.put(username, conversation);
			} else if (type != EMConversation.EMConversationType.Chat) {
				conversation.type = type;
			}
			return conversation;
		}
	}

	/** The conversation a message belongs to: the group, or the other user of a one-to-one chat. */
	private EMConversation conversationOf(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			return getConversationByType(message.getTo(), EMConversation.EMConversationType.GroupChat);
		}
		if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
			return getConversationByType(message.getTo(), EMConversation.EMConversationType.ChatRoom);
		}
		return getConversation(message.direct == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo());
	}

	/** Unread messages over all conversations. */
	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : new ArrayList<EMConversation>(conversations.values())) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** The conversations live in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : new ArrayList<EMConversation>(conversations.values())) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** Stores messages (such as history from the app's server) without showing them or counting them unread. */
	public void importMessages(List<EMMessage> messages) {
		for (EMMessage message : messages) {
			message.unread = false;
			conversationOf(message).store(message);
		}
	}

	/** Deletes the messages of a conversation; a conversation with none is cleared already. */
	public boolean clearConversation(String username) {
		if (username == null) {
			return false;
		}
		EMConversation conversation = conversations.get(username);
		if (conversation != null) {
			conversation.clearAll();
		}
		return true;
	}

	public boolean deleteConversation(String username, boolean deleteMessages) {
		EMConversation conversation = conversations.remove(username);
		if (conversation != null && deleteMessages) {
			conversation.clearAll();
		}
		return conversation != null;
	}

	public void deleteAllConversation() {
		conversations.clear();
	}

	/* ---------------- messages ---------------- */

	/**
	 * Sends with no network: the message is marked sent, kept in its conversation and the callback
	 * hears of success.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (message.getFrom() == null) {
			message.setFrom(currentUser);
		}
		MessageBody body = message.getBody();
		if (body instanceof FileMessageBody) {
			FileMessageBody fileBody = (FileMessageBody) body;
			if (fileBody.getRemoteUrl() == null || fileBody.getRemoteUrl().length() == 0) {
				fileBody.setRemoteUrl(fileBody.getLocalUrl());
			}
			message.progress = 100;
			if (callback != null) {
				callback.onProgress(100, null);
			}
		}
		message.status = EMMessage.Status.SUCCESS;
		conversationOf(message).addMessage(message);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * Entry of an incoming message, the way a server push arrives: a command message goes to the
	 * listeners of command events; any other message is kept in its conversation as unread, the
	 * new-message listeners hear of it and the ordered new-message broadcast goes out. A one-to-one
	 * message from a blacklisted user is dropped.
	 */
	public void receiveMessage(EMMessage message) {
		if (message.direct == null) {
			message.direct = EMMessage.Direct.RECEIVE;
		}
		if (message.getBody() instanceof CmdMessageBody) {
			notifyEvent(EMNotifierEvent.Event.EventNewCMDMessage, message);
			return;
		}
		if (message.getChatType() == EMMessage.ChatType.Chat
				&& EMContactManager.getInstance().isInBlackList(message.getFrom())) {
			return;
		}
		message.status = EMMessage.Status.SUCCESS;
		conversationOf(message).addMessage(message);
		notifyEvent(EMNotifierEvent.Event.EventNewMessage, message);
		Context context = EMChat.getInstance().getAppContext();
		if (context != null) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("msgid", message.getMsgId());
			intent.putExtra("from", message.getFrom());
			context.sendOrderedBroadcast(intent, null);
		}
	}

	public void updateMessageBody(EMMessage message) {
		// The message objects are the stored ones, so their bodies are already up to date.
	}

	/** Marks a received message read (its sender would get the read ack). */
	public void ackMessageRead(String from, String msgId) {
		EMMessage message = getMessage(msgId);
		if (message != null) {
			message.unread = false;
		}
	}

	public void setMessageListened(EMMessage message) {
		message.setListened(true);
	}

	/**
	 * Fetches the file of a received file message into its local path. With no network only a
	 * remote file that is on this device can be fetched.
	 */
	public void asyncFetchMessage(final EMMessage message) {
		if (!(message.getBody() instanceof FileMessageBody)) {
			return;
		}
		final FileMessageBody body = (FileMessageBody) message.getBody();
		final EMCallBack callback = body.downloadCallback;
		if (body.getLocalUrl() == null || body.getLocalUrl().length() == 0) {
			String name = body.getFileName();
			if (name == null || name.length() == 0) {
				name = message.getMsgId();
			}
			File dir = body instanceof VoiceMessageBody ? PathUtil.getInstance().getVoicePath()
					: PathUtil.getInstance().getImagePath();
			body.setLocalUrl(new File(dir, name).getAbsolutePath());
		}
		message.status = EMMessage.Status.INPROGRESS;
		downloadFile(body.getRemoteUrl(), body.getLocalUrl(), null, new EMCallBack() {

			@Override
			public void onSuccess() {
				body.downloaded = true;
				message.status = EMMessage.Status.SUCCESS;
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String error) {
				message.status = EMMessage.Status.FAIL;
				if (callback != null) {
					callback.onError(code, error);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				message.progress = progress;
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}

	public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers,
			final EMCallBack callback) {
		new HttpFileManager(EMChat.getInstance().getAppContext(), EMChatConfig.getInstance().getStorageUrl())
				.downloadFile(remoteUrl, localPath, headers, new CloudOperationCallback() {

					@Override
					public void onSuccess(String result) {
						if (callback != null) {
							callback.onSuccess();
						}
					}

					@Override
					public void onError(String error) {
						if (callback != null) {
							callback.onError(-1, error);
						}
					}

					@Override
					public void onProgress(int progress) {
						if (callback != null) {
							callback.onProgress(progress, null);
						}
					}
				});
	}

	/* ---------------- events ---------------- */

	public void registerEventListener(EMEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.put(listener, null);
		}
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (eventListeners) {
			eventListeners.put(listener, Arrays.asList(events));
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.remove(listener);
		}
	}

	private void notifyEvent(EMNotifierEvent.Event event, Object data) {
		List<EMEventListener> targets = new ArrayList<EMEventListener>();
		synchronized (eventListeners) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
				if (entry.getValue() == null || entry.getValue().contains(event)) {
					targets.add(entry.getKey());
				}
			}
		}
		for (EMEventListener listener : targets) {
			listener.onEvent(new EMNotifierEvent(event, data));
		}
	}

	/* ---------------- broadcast actions ---------------- */

	public String getNewMessageBroadcastAction() {
		return actionPrefix() + "NEW_MESSAGE";
	}

	public String getAckMessageBroadcastAction() {
		return actionPrefix() + "ACK_MESSAGE";
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return actionPrefix() + "DELIVERY_ACK_MESSAGE";
	}

	public String getOfflineMessageBroadcastAction() {
		return actionPrefix() + "OFFLINE_MESSAGE";
	}

	private static String actionPrefix() {
		Context context = EMChat.getInstance().getAppContext();
		return (context == null ? "" : context.getPackageName() + ".") + "chat.";
	}
}
