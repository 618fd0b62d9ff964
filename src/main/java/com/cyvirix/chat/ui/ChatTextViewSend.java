/*
 * Binds a message the user sent into a chat row. It shows the text through AtMessageUtils, a time
 * header under the 25-second rule, and the user's own avatar. Send status appears as a spinner or
 * a resend button. The status reaches the UI only through updateSendStatus, which runs on every
 * bind and again just before a resend. Tapping the resend button checks the network and then sends
 * a CREATE or FAIL message again through EMChatManager with a TextSendCallback. A long press on
 * the text opens a copy popup handled by TextSendClickListener.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.easemob.util.NetUtils;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

public class ChatTextViewSend extends LinearLayout implements OnClickListener,
		OnLongClickListener, ChatMessageInfo {
	private long previousTime;// 上一条聊天消息的时间
	private ChatAvatarView avatarView;
	private TextView messageText;
	private ImageView resendButton;
	private ProgressBar sendProgress;
	private TextView ackText;
	private ChatNameView nameView;
	private TextView timeText;

	private ContactInfo user;
	/**
	 * Kept across binds and reloaded only when null or recycled, since every bind here reads the
	 * same user_icon preference.
	 */
	private Bitmap avatarBitmap;

	private MessageHeaderBinder userInfoBinder;
	// popup
	PopupWindow popupWindow;

	Context context;
	EMMessage message;

	public ChatTextViewSend(Context context) {
		super(context);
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
		timeText = (TextView) findViewById(R.id.send_message_time);
		avatarView = (ChatAvatarView) findViewById(R.id.head);
		messageText = (TextView) findViewById(R.id.send_message_body);
		resendButton = (ImageView) findViewById(R.id.message_send_progress_fail);
		sendProgress = (ProgressBar) findViewById(R.id.message_fail_progress);
		ackText = (TextView) findViewById(R.id.message_send_ack);
		nameView = (ChatNameView) findViewById(R.id.send_chat_username);
		userInfoBinder = new MessageHeaderBinder(avatarView, nameView);
		resendButton.setOnClickListener(this);
		messageText.setOnLongClickListener(this);
	}

	public ChatTextViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			this.message = message;
			AtMessageUtils.showMessageText(messageText, this.message);

			long messageTime = this.message.getMsgTime();

			long delta = Math.abs(messageTime - previousTime);
			// e.g. previousTime 0 always shows the header, messages 15000 ms apart hide it, and
			// messages 40000 ms apart show it.
			if (delta > 25 * 1000 || previousTime < 1) {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(
						messageTime)));
				timeText.setVisibility(VISIBLE);
			} else {
				timeText.setVisibility(GONE);
			}

			updateSendStatus();

			// The user's own avatar URL comes from the AppPrefs key user_icon and the bitmap from
			// BitmapCache; if neither gives a usable bitmap, the default icon is set below.
			if (avatarBitmap == null || avatarBitmap.isRecycled()) {
				String avatarUrl = AppPrefs.getStringDefault(getContext(),
						"user_icon");
				if (avatarUrl != null && avatarUrl.length() > 0) {
					avatarBitmap = BitmapCache.getInstance().get2(avatarUrl);
				}
			}

			if (avatarBitmap == null || avatarBitmap.isRecycled()) {
				avatarView.setImageResource(R.drawable.default_user_icon);
			} else {
				avatarView.setImageBitmap(avatarBitmap);
			}
			// Runs after the avatar is set, so anything the binder writes into avatarView or
			// nameView takes effect last.
			userInfoBinder.bindMessage(this.message);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps status to the two indicators: CREATE and FAIL show the resend button, SUCCESS hides
	 * both, INPROGRESS shows only the spinner, and any other status leaves them as they were.
	 */
	final void updateSendStatus() {
		try {
			switch (message.status) {
			case CREATE:
			case FAIL:
				resendButton.setVisibility(View.VISIBLE);
				sendProgress.setVisibility(View.GONE);
				break;
			case SUCCESS:
				resendButton.setVisibility(View.GONE);
				sendProgress.setVisibility(View.GONE);
				break;
			case INPROGRESS:
				sendProgress.setVisibility(View.VISIBLE);
				resendButton.setVisibility(View.GONE);
				
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kept so that a new no-network notice cancels the previous one first instead of queuing
	 * behind it.
	 */
	private Toast toast;

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.head:
				if (user != null && user.cyvirixUserId != null) {
					Intent intent = PersonalHomePageActivity
							.getLaunchIntent(getContext(), user.cyvirixUserId);
					getContext().startActivity(intent);
				}
				break;
			case R.id.message_send_progress_fail:// resend
				// Only a message that never went out or that failed can be sent again; taps during
				// sending or after success do nothing.
				if (message.status == Status.FAIL
						|| message.status == Status.CREATE) {
					if (!NetUtils.hasNetwork(getContext())) {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(getContext(), "网络无连接，好无奈呀",
								Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					// The status is reset to CREATE and the indicators refreshed before the send
					// call; the callback then receives the later status changes.
					message.status = Status.CREATE;
					updateSendStatus();
					EMChatManager.getInstance().sendMessage(message,
							new TextSendCallback(this));
				}

				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
		if (popupWindow == null) {
			View contentView = View.inflate(context,
					R.layout.popup_message_longpress, null);
			TextSendClickListener clickLis = new TextSendClickListener(this);
			contentView.findViewById(R.id.chat_longpress_popup_tv_copy)
					.setOnClickListener(clickLis);
			popupWindow = new PopupWindow(contentView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// Uses the same placement as the receive popup, but shifted further left by dpToPx(50)
		// instead of dpToPx(25).
		int offsetX = v.getWidth() / 2 - AndroidUtils.dpToPx(50);
		int offsetY = -(v.getHeight() + AndroidUtils.dpToPx(48));
		popupWindow.showAsDropDown(v, offsetX, offsetY);
	}
}
