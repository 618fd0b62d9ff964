/*
 * Chat row for a received red-packet message. setEmmessage sets the time header, writes the
 * message text through AtMessageUtils and hands the message to headerBinder. A tap on either
 * clickable view wraps this row in ReadPacketReceiveParams and passes it to PushActionHandler.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.PushActionHandler;

import java.util.Date;

/**
 * 接收 红包
 *
 */
public class ChatReadPacketReceive extends LinearLayout implements View.OnClickListener, ChatMessageInfo {

	private MessageHeaderBinder headerBinder;
	private TextView timeText;
	private ChatAvatarView avatarView;
	private ChatNameView nameView;
	private TextView contentText;
	private TextView actionButton;
	private RelativeLayout container;
	EMMessage message;
	private long previousTime;
	
	public ChatReadPacketReceive(Context context) {
		super(context);
	}

	public ChatReadPacketReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates chat_item_readpackets_received with no parent. The cast assumes that layout's root
	 * is this class, and inflation triggers onFinishInflate.
	 */
	public static ChatReadPacketReceive createView(Context context) {
		return (ChatReadPacketReceive) View.inflate(context, R.layout.chat_item_readpackets_received, null);
	}


	@Override
	protected void onFinishInflate() {
		try {
			bindViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void bindViews() {
		timeText = (TextView) findViewById(R.id.mm_item_date);
		avatarView = (ChatAvatarView) findViewById(R.id.mm_item_avatar);
		contentText = (TextView) findViewById(R.id.message_img_title);
		// The message_img_content view acts as the clickable actionButton here, and the message
		// text goes into message_img_title.
		actionButton = (TextView) findViewById(R.id.message_img_content);
		nameView = (ChatNameView) findViewById(R.id.mm_item_name_area);
		actionButton.setOnClickListener(this);

		headerBinder = new MessageHeaderBinder(avatarView, nameView);
		container = (RelativeLayout) findViewById(R.id.container_send_image);
		container.setOnClickListener(this);
	}

	@Override
	public void setEmmessage(EMMessage emmessage) {
		try {
			this.message = emmessage;

			long currentTime = message.getMsgTime();
			// Hides the header when the message is within 25000 ms of the previous one; a
			// previousTime below 1 always shows it.
			if (Math.abs(currentTime - previousTime) <= 25000 && previousTime >= 1) {
				timeText.setVisibility(View.GONE);
			} else {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(currentTime)));
				timeText.setVisibility(View.VISIBLE);
			}
			
			AtMessageUtils.showMessageText(contentText, message);

			// Runs after the text is set, inside the same try block, so an exception earlier in
			// this method skips it.
			headerBinder.bindMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long previousTime) {
		this.previousTime = previousTime;
	}

	@Override
	public void onClick(View v) {
		try {
			// Both the button and the container share this handler; the params are built from the
			// whole row.
			ReadPacketReceiveParams params = new ReadPacketReceiveParams(this);
			PushActionHandler.handleAction(getContext(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
