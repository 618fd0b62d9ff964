/*
 * Turns each chat message into a view-type number and builds the matching row view for that number
 * and direction. getMessageViewType takes the message body type, or for text messages its
 * "msg_type" attribute, and converts it to an index in ChatMsgType.values(). For received messages
 * it then adds ChatMsgType.length(), so sent and received types fall in separate ranges.
 * createMessageView reverses this with a modulo, picks a layout or a custom view for each
 * direction, and tags the view with the number. getViewTypeTotal sizes the whole range for the
 * adapter.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Type;

public class ChatMessageViewFactory {
	/**
	 * 创建消息显示view
	 */
	public static ChatMessageInfo createMessageView(Context context, Direct direct, int viewType, Type type) {
		View view = null;
		// The modulo removes the receive offset. With 18 constants, a received image has view type
		// 2 + 18 = 20, and 20 % 18 = 2 gives MSGTYPE_IMAGE back.
		ChatMsgType msgType = ChatMsgType.getByIndex(viewType % ChatMsgType.length());
		if (direct == Direct.RECEIVE) {
			// 接收方向的布局
			switch (msgType) {
			case MSGTYPE_AGREE:
				view = ChatGAgreeReceive.create(context);
				break;
			case MSGTYPE_GINVITE:
				view = ChatGInviteReceive.create(context);
				break;
			case MSGTYPE_ROB:
				view = View.inflate(context, R.layout.msg_received_rob, null);
				break;
			case MSGTYPE_SYS:
				view = View.inflate(context, R.layout.msg_system, null);
				break;
			case MSGTYPE_IMAGE:
				view = View.inflate(context, R.layout.msg_received_image, null);
				break;
			case MSGTYPE_DASHANG:
				view = View.inflate(context, R.layout.msg_received_dashang, null);
				break;
			case MSGTYPE_BEG:
				view = View.inflate(context, R.layout.msg_received_beg, null);
				break;
			case MSGTYPE_TXT:
				view = View.inflate(context, R.layout.msg_received_txt, null);
				break;
			case MSGTYPE_IMGTXT:
				view = View.inflate(context, R.layout.msg_imgtxt_receive, null);
				break;
			case MSGTYPE_VIDEO:
				view = ChatVideoViewReceive.create(context);
				break;
			case MSGTYPE_VOICE:
				view = ChatVoiceViewReceive.createView(context);
				break;
			case MSGTYPE_ASSISTANCE:// 请求助力
				view = ChatAssistancenotifyReceive.inflate(context);
				break;
			case MSGTYPE_JOINGROUP:// 加入群聊通知
				view = ChatjoingroupnotifyReceive.createView(context);
				break;
			case MSGTYPE_GEOUPDASHANG:
				view = ChatdashanggroupnotifyReceive.createView(context);
				break;
			case MSGTYPE_GROUP_NEWS:
				view = ChatgroupNewnotifyReceive.createView(context);
				break;
			case MSGTYPE_RED_PACKET:// 红包
				view = ChatReadPacketReceive.createView(context);
				break;
			case MSGTYPE_CONSUME:
				view = ChatConsumeMsgView.inflate(context);
				break;
			// Kinds with no case of their own, including NONE, use the received text layout.
			default:// 默认使用text
				view = View.inflate(context, R.layout.msg_received_txt, null);
				break;
			}
		} else if (direct == Direct.SEND) {
			// 发送方向的布局
			switch (msgType) {
			// On the send side AGREE and GINVITE share one invite view. Kinds with no send case,
			// such as ROB or ASSISTANCE, fall through to the sent text layout.
			case MSGTYPE_AGREE:
			case MSGTYPE_GINVITE:
				view = ChatGInviteSend.create(context);
				break;
			case MSGTYPE_SYS:
				view = View.inflate(context, R.layout.msg_system, null);
				break;
			case MSGTYPE_IMAGE:
				view = View.inflate(context, R.layout.msg_send_image, null);
				break;
			case MSGTYPE_DASHANG:
				view = View.inflate(context, R.layout.msg_send_dashang, null);
				break;
			case MSGTYPE_BEG:
				view = View.inflate(context, R.layout.msg_send_beg, null);
				break;
			case MSGTYPE_TXT:
				view = View.inflate(context, R.layout.msg_send_txt, null);
				break;
			case MSGTYPE_IMGTXT:
				view = View.inflate(context, R.layout.msg_imgtxt_send, null);
				break;
			case MSGTYPE_VIDEO:
				view = ChatVideoViewSend.createView(context);
				break;
			case MSGTYPE_VOICE:
				view = ChatVoiceViewSend.createView(context);
				break;
			case MSGTYPE_GROUP_NEWS:
				// A sent group-news message uses the same view class as a received one.
				view = ChatgroupNewnotifyReceive.createView(context);
				break;
			case MSGTYPE_RED_PACKET:// 红包
				view = ChatReadPacketSend.createView(context);
				break;
			default:// 默认使用text
				view = View.inflate(context, R.layout.msg_send_txt, null);
				break;
			}
		}
		// The tag keeps the full view type, receive offset included, and
		// ChatMessageAdapter.getView compares against it when reusing views. Each view is cast to
		// ChatMessageInfo, so every layout and view class chosen above must produce one.
		view.setTag(viewType);
		return (ChatMessageInfo) view;
	}

	/**
	 * 获取消息view的类型
	 */
	public static int getMessageViewType(EMMessage message) {
		// Type 0 is the index of NONE, so a message body type not listed below draws as text.
		int type = 0;
		int msgType = -1;
		switch (message.getType()) {
		case TXT: {
			// The attribute is first read as an int. If that throws, it is read as a string and
			// parsed: "9" gives 9, which indexOf maps to MSGTYPE_SYS at index 6. If both reads
			// fail, msgType stays -1, NONE's code, which maps to index 0.
			try {
				msgType = message.getIntAttribute("msg_type", -1);
			} catch (Exception e) {
				try {
					msgType = Integer.valueOf(message
							.getStringAttribute("msg_type"));
				} catch (NumberFormatException e2) {
					e2.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				e.printStackTrace();
			}
			// A code that matches no constant also gives index 0.
			type = ChatMsgType.indexOf(msgType);
			break;
		}
		case IMAGE: {
			type = ChatMsgType.indexOf(ChatMsgType.MSGTYPE_IMAGE);
			break;
		}
		case VIDEO: {
			type = ChatMsgType.indexOf(ChatMsgType.MSGTYPE_VIDEO);
			break;
		}

		case VOICE: {
			type = ChatMsgType.indexOf(ChatMsgType.MSGTYPE_VOICE);
			break;
		}

		default: {
			break;
		}
		}
		// Received messages are shifted by the constant count. A received text message (index 1)
		// gets 19, while a sent one gets 1.
		if (message.direct == Direct.RECEIVE) {
			type += ChatMsgType.length();
		}

		return type;
	}

	/**
	 * 获取消息view的总数量
	 */
	public static int getViewTypeTotal() {
		// 18 * 2 + 1 = 37. The largest value getMessageViewType can return is 17 + 18 = 35.
		return ChatMsgType.length() * 2 + 1;
	}
}
