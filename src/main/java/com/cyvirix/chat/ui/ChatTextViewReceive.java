/*
 * Binds a received text message into a chat row. It shows the text through AtMessageUtils and
 * shows a time header only when the message is far enough from the previous one. It lets
 * MessageHeaderBinder fill in the avatar and sender name. A long press on the text opens a small
 * popup with a copy action, handled by TextReceiveClickListener.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

public class ChatTextViewReceive extends LinearLayout implements
		OnLongClickListener, ChatMessageInfo {

	private ChatAvatarView avatarView;
	private TextView contentText;
	private TextView timeText;
	private ChatNameView nameView;

	private long previousTime;// 上一条聊天消息的时间

	// popup
	PopupWindow popupWindow;
	/**
	 * Kept from the constructor because showPopupMenu inflates the popup layout with it.
	 */
	Context context;

	EMMessage message;

	public ChatTextViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public ChatTextViewReceive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onFinishInflate();
	}

	private void initViews() {
		timeText = (TextView) findViewById(R.id.text_message_time);
		avatarView = (ChatAvatarView) findViewById(R.id.imageView1);
		contentText = (TextView) findViewById(R.id.text_message_body);
		nameView = (ChatNameView) findViewById(R.id.text_chat_username);
		// The binder needs both header views, which exist only after inflation, so it is built
		// here and not in a constructor.
		userInfoBinder = new MessageHeaderBinder(avatarView, nameView);
		contentText.setOnLongClickListener(this);
	}

	public ChatTextViewReceive(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			this.message = message;
			AtMessageUtils.showMessageText(contentText, this.message);
			long messageTime = this.message.getMsgTime();

			long delta = Math.abs(messageTime - previousTime);
			// The same 25-second rule as the other rows; previousTime below 1 means there is no
			// earlier message, so the header is always shown.
			if (delta > 25 * 1000 || previousTime < 1) {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(
						messageTime)));
				timeText.setVisibility(VISIBLE);
			} else {
				timeText.setVisibility(GONE);
			}
			userInfoBinder.bindMessage(this.message);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Null until onFinishInflate runs, and setEmmessage depends on it being set.
	 */
	private MessageHeaderBinder userInfoBinder;

	@Override
	public void setPreviousTime(long previousTime) {
		this.previousTime = previousTime;

	}

	@Override
	public boolean onLongClick(View v) {
		showPopupMenu(v);
		return true;
	}

	private void showPopupMenu(View v) {
		// The popup and its single click listener are built on the first long press and reused
		// afterwards.
		if (popupWindow == null) {
			View contentView = View.inflate(context,
					R.layout.popup_message_longpress, null);
			TextReceiveClickListener clickLis = new TextReceiveClickListener(
					this);
			contentView.findViewById(R.id.chat_longpress_popup_tv_copy)
					.setOnClickListener(clickLis);
			popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setOutsideTouchable(true);
			// A non-null background lets the outside-touch setting dismiss the popup on older
			// platform versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// The negative offsetY lifts the popup above the text, and offsetX shifts it toward the
		// middle; for a 200×80 px view, offsetX is 100 minus dpToPx(25) and offsetY is -(80 +
		// dpToPx(48)).
		int offsetX = v.getWidth() / 2 - AndroidUtils.dpToPx(25);
		int offsetY = -(v.getHeight() + AndroidUtils.dpToPx(48));
		popupWindow.showAsDropDown(v, offsetX, offsetY);
	}

}
