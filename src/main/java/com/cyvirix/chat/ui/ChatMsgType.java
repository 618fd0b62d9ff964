/*
 * Lists the chat message kinds, each with the integer code compared against a text message's
 * "msg_type" attribute. A constant's position in values() also serves as its view-type index, so
 * reordering or inserting constants changes every view-type number the factory produces. All
 * lookups scan values() in order. An unknown code maps to NONE, or to index 0, which is NONE's
 * position.
 */
package com.cyvirix.chat.ui;

public enum ChatMsgType {
	NONE(-1), // 未知消息类型
	MSGTYPE_TXT(0), // 文字
	MSGTYPE_IMAGE(5), // 图片
	MSGTYPE_DASHANG(6), // 打赏
	MSGTYPE_BEG(7),
	MSGTYPE_IMGTXT(8), // 图文
	MSGTYPE_SYS(9), // 系统消息
	MSGTYPE_ROB(10), // 抢宝
	MSGTYPE_GINVITE(11),// 邀请
	MSGTYPE_AGREE(12),
	MSGTYPE_ASSISTANCE(13), // 请求助力
	MSGTYPE_JOINGROUP(14),// 加入群聊通知
	MSGTYPE_GEOUPDASHANG(15),// 群打赏通知
	MSGTYPE_CONSUME(16),// 消费消息
	MSGTYPE_GROUP_NEWS(17), // 群昵称或描述信息有变
	MSGTYPE_RED_PACKET(18), // 红包

	/**
	 * The codes are not contiguous. The factory picks VIDEO and VOICE from the message body type
	 * rather than from a code.
	 */
	MSGTYPE_VIDEO(100), // 视频
	MSGTYPE_VOICE(101); // 语音
	private int code;

	private ChatMsgType(int code) {
		this.code = code;
	}

	public int toInt() {
		return code;
	}

	/**
	 * 将整型值转换成对应的枚举对象
	 * 
	 * @param code
	 * @return 未找到时返回NONE
	 */
	public static ChatMsgType valueOfInt(int code) {
		// Returns the first constant whose code matches, so -1 or any unlisted code gives NONE.
		ChatMsgType[] array = ChatMsgType.values();
		for (int i = 0; i < array.length; i++) {
			if (array[i].toInt() == code) {
				return array[i];
			}
		}
		return ChatMsgType.NONE;
	}

	/**
	 * 按整型值获取在values()中的下标，未找到时返回0
	 * 
	 * @param code
	 * @return
	 */
	public static int indexOf(int code) {
		// The fallback 0 is NONE's index, so a missing code gives the same index as -1.
		int result = 0;
		ChatMsgType[] array = ChatMsgType.values();
		for (int i = 0; i < array.length; i++) {
			if (array[i].toInt() == code) {
				return i;
			}
		}
		return result;
	}

	/**
	 * 获取枚举对象在values()中的下标，未找到时返回0
	 * 
	 * @param msgType
	 * @return
	 */
	public static int indexOf(ChatMsgType msgType) {
		int result = 0;
		ChatMsgType[] array = ChatMsgType.values();
		for (int i = 0; i < array.length; i++) {
			if (array[i] == msgType) {
				return i;
			}
		}
		return result;
	}

	// 从0开始获取
	public static ChatMsgType getByIndex(int index) {
		ChatMsgType msgType = NONE;
		ChatMsgType[] array = ChatMsgType.values();
		// A negative index, or one at or past the constant count, gives NONE instead of throwing.
		if (index >= 0 && index < array.length) {
			msgType = array[index];
		}
		return msgType;
	}

	public static int length() {
		ChatMsgType[] values = ChatMsgType.values();
		// values() returns a new array on every call; with the constants above, its length is 18.
		return values != null ? values.length : 0;
	}
}
