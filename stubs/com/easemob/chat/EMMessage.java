// Local stand-in of the chat SDK: a chat message with its body and attributes.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public Direct direct;
	public Status status = Status.CREATE;
	public int progress;
	public boolean isAcked;
	public boolean isDelivered;

	Type type;
	ChatType chatType = ChatType.Chat;
	String msgId;
	String from;
	String to;
	long msgTime;
	boolean listened;
	boolean unread;
	MessageBody body;
	final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	EMMessage(Type type) {
		this.type = type;
		this.msgId = UUID.randomUUID().toString();
		this.msgTime = System.currentTimeMillis();
	}

	/** A message from the logged-in user. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** A message to the logged-in user, unread until read. */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.RECEIVE;
		message.to = EMChatManager.getInstance().getCurrentUser();
		message.unread = true;
		return message;
	}

	public Type getType() {
		return type;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** Sets who the message goes to: a user name or a group id. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public boolean isListened() {
		return listened;
	}

	public void setListened(boolean listened) {
		this.listened = listened;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, Integer.valueOf(value));
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, Boolean.valueOf(value));
	}

	public void setAttribute(String key, JSONObject value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, JSONArray value) {
		attributes.put(key, value);
	}

	/** Text of a string or JSON attribute; throws when the attribute is missing or of another kind. */
	public String getStringAttribute(String key) throws EaseMobException {
		String value = stringValue(attributes.get(key));
		if (value == null) {
			throw new EaseMobException("no string attribute " + key);
		}
		return value;
	}

	public String getStringAttribute(String key, String defaultValue) {
		String value = stringValue(attributes.get(key));
		return value == null ? defaultValue : value;
	}

	private static String stringValue(Object value) {
		if (value instanceof String || value instanceof JSONObject || value instanceof JSONArray) {
			return value.toString();
		}
		return null;
	}

	/** The default when missing; an attribute of another kind fails the cast. */
	public int getIntAttribute(String key, int defaultValue) {
		Object value = attributes.get(key);
		if (value == null) {
			return defaultValue;
		}
		return (Integer) value;
	}

	public boolean getBooleanAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (!(value instanceof Boolean)) {
			throw new EaseMobException("no boolean attribute " + key);
		}
		return (Boolean) value;
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(type.name());
		out.writeString(chatType.name());
		out.writeString(direct == null ? null : direct.name());
		out.writeString(status == null ? null : status.name());
		out.writeString(msgId);
		out.writeString(from);
		out.writeString(to);
		out.writeLong(msgTime);
		out.writeInt(progress);
		out.writeInt((isAcked ? 1 : 0) | (isDelivered ? 2 : 0) | (listened ? 4 : 0) | (unread ? 8 : 0));
		out.writeSerializable(body);
		out.writeInt(attributes.size());
		for (Map.Entry<String, Object> entry : attributes.entrySet()) {
			Object value = entry.getValue();
			out.writeString(entry.getKey());
			out.writeString(value instanceof Integer ? "i" : value instanceof Boolean ? "b"
					: value instanceof JSONObject ? "o" : value instanceof JSONArray ? "a" : "s");
			out.writeString(value == null ? null : String.valueOf(value));
		}
	}

	public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {

		@Override
		public EMMessage createFromParcel(Parcel in) {
			EMMessage message = new EMMessage(Type.valueOf(in.readString()));
			message.chatType = ChatType.valueOf(in.readString());
			String direct = in.readString();
			message.direct = direct == null ? null : Direct.valueOf(direct);
			String status = in.readString();
			message.status = status == null ? null : Status.valueOf(status);
			message.msgId = in.readString();
			message.from = in.readString();
			message.to = in.readString();
			message.msgTime = in.readLong();
			message.progress = in.readInt();
			int flags = in.readInt();
			message.isAcked = (flags & 1) != 0;
			message.isDelivered = (flags & 2) != 0;
			message.listened = (flags & 4) != 0;
			message.unread = (flags & 8) != 0;
			message.body = (MessageBody) in.readSerializable();
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				String key = in.readString();
				String kind = in.readString();
				String text = in.readString();
				try {
					if ("i".equals(kind)) {
						message.attributes.put(key, Integer.valueOf(text));
					} else if ("b".equals(kind)) {
						message.attributes.put(key, Boolean.valueOf(text));
					} else if ("o".equals(kind)) {
						message.attributes.put(key, new JSONObject(text));
					} else if ("a".equals(kind)) {
						message.attributes.put(key, new JSONArray(text));
					} else {
						message.attributes.put(key, text);
					}
				} catch (JSONException e) {
					message.attributes.put(key, text);
				}
			}
			return message;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
