/*
 * Chat row for a received card message with an optional title, icon, text and action button.
 * setEmmessage reads the card fields from message attributes, decides whether the card can be
 * tapped, and hands the message to headerBinder. A tap on the button or the card wraps this row in
 * ReceiveImgTxtParams and passes it to PushActionHandler. onFinishInflate binds the views and must
 * run before setEmmessage.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.PushActionHandler;

import java.util.Date;

/**
 * 接收的图文混排
 *
 */
public class ChatImgTxtReceive extends LinearLayout implements View.OnClickListener, ChatMessageInfo {

	private MessageHeaderBinder headerBinder;
	private TextView timeText;
	private ChatAvatarView avatarView;
	private ChatNameView nameView;
	private TextView titleText;
	private TextView contentText;
	private TextView actionButton;
	private ImageView iconView;
	private RelativeLayout container;
	EMMessage message;
	/**
	 * Set through setPreviousTime before setEmmessage; a value below 1 means there is no previous
	 * message, so the time is always shown.
	 */
	private long previousTime;
	/**
	 * The load started for the current icon, kept so the next bind can cancel it.
	 */
	private ImageLoadTask iconTask;

	public ChatImgTxtReceive(Context context) {
		super(context);
	}

	public ChatImgTxtReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		titleText = (TextView) findViewById(R.id.message_img_title);
		contentText = (TextView) findViewById(R.id.message_img_content);
		iconView = (ImageView) findViewById(R.id.message_img_icon);
		nameView = (ChatNameView) findViewById(R.id.mm_item_name_area);
		actionButton = (TextView) findViewById(R.id.message_img_action);
		actionButton.setOnClickListener(this);

		headerBinder = new MessageHeaderBinder(avatarView, nameView);
		container = (RelativeLayout) findViewById(R.id.container_send_image);
		// Both the card and the button reach the same onClick, which does not check which view was
		// tapped.
		container.setOnClickListener(this);
	}

	@Override
	public void setEmmessage(EMMessage emmessage) {
		try {
			this.message = emmessage;

			AtMessageUtils.showMessageText(contentText, message);

			long currentTime = message.getMsgTime();
			// Hides the header when the message is within 25000 ms of the previous one; for
			// example, 10000 ms apart hides it.
			if (Math.abs(currentTime - previousTime) <= 25000 && previousTime >= 1) {
				timeText.setVisibility(View.GONE);
			} else {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(currentTime)));
				timeText.setVisibility(View.VISIBLE);
			}

			// With isclick set, the whole card is tappable and the button is hidden. Otherwise a
			// function_type of 0 disables the card, so taps on it fire no click. Any other value
			// shows the button, labelled with btn_text or a default.
			final boolean hasAction = message.getBooleanAttribute("isclick", false);
			if (hasAction) {
				container.setEnabled(true);
				actionButton.setVisibility(View.GONE);
			} else if (message.getIntAttribute("function_type", 0) == 0) {
				container.setEnabled(false);
				actionButton.setVisibility(View.GONE);
			} else {
				actionButton.setVisibility(View.VISIBLE);
				container.setEnabled(true);
				String button = message.getStringAttribute("btn_text", "");
				if (!TextUtils.isEmpty(button)) {
					actionButton.setText(button);
				} else {
					actionButton.setText("查看详情");
				}
			}

			String title = message.getStringAttribute("title", null);
			if (!TextUtils.isEmpty(title)) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(title);
			} else {
				// Uses INVISIBLE rather than GONE, so the title keeps its space in the layout.
				titleText.setVisibility(View.INVISIBLE);
			}

			// Cancels the previous bind's icon load first, because this row can be rebound to
			// another message.
			AppUtils.cancelTasks(true, iconTask);
			String icon = message.getStringAttribute("icon", null);
			if (!TextUtils.isEmpty(icon)) {
				iconView.setVisibility(View.VISIBLE);
				// Clickable cards load the icon with ic_default_icon as a fallback; other cards
				// pass a null fallback.
				if (hasAction) {
					iconTask = ImageLoader.displayWithFallback(icon, iconView, R.drawable.ic_default_icon);
				} else {
					iconTask = ImageLoader.displayDrawable(icon, iconView, null);
				}
			} else {
				// With no icon URL, clickable cards still show the default icon, while other cards
				// hide the icon view.
				if (hasAction) {
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_icon)); 
				} else {
					iconView.setVisibility(View.GONE);
				}
			}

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
			ReceiveImgTxtParams params = new ReceiveImgTxtParams(this);
			PushActionHandler.handleAction(getContext(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
