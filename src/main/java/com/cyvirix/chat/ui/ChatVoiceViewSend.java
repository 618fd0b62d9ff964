/*
 * Shows the user's own voice message: a timestamp, the user's avatar, a bubble sized by clip
 * length, and progress or retry widgets. setEmmessage binds the message, sets the avatar from the
 * user_icon preference, builds a VoicePlayer for bubble taps and restores the playing animation,
 * then calls refreshStatus to pick widgets. Messages marked fromServer are shown like downloads,
 * with no retry. Others follow the send status, and a failure shows a retry button that resends
 * through resendMessage. Row callbacks pass progress, completion and errors to the handler as
 * codes 1, 2 and 3.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

public class ChatVoiceViewSend extends LinearLayout implements View.OnClickListener,
		MessageDownloadCallback.Row, ChatMessageInfo {

	private EMMessage message;
	private TextView durationText;

	private View bubbleView;
	private ImageView voiceIcon;
	private ImageView retryButton;
	private ProgressBar progressBar;
	private TextView timeText;
	TextView progressText;
	private ChatAvatarView avatarView;
	private ChatNameView nameView;
	private MessageHeaderBinder nameBinder;
	VoicePlayer player;
	private VoiceMessageBody voiceBody;
	private long previousTime;
	private Bitmap avatarBitmap;
	private Handler handler = new VoiceSendHandler(this);

	public ChatVoiceViewSend(Context context) {
		super(context);
	}

	public ChatVoiceViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static ChatVoiceViewSend createView(Context context) {
		return (ChatVoiceViewSend) View.inflate(
				context, R.layout.msg_send_voice, null);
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
		timeText = (TextView) findViewById(R.id.chatxt_timestamp);
		avatarView = (ChatAvatarView) findViewById(R.id.chatxt_userhead);
		nameView = (ChatNameView) findViewById(R.id.chatVoice_name);
		// A null avatar view means the binder fills only the name; the avatar is set from the
		// user's own icon.
		nameBinder = new MessageHeaderBinder(null, nameView);
		durationText = (TextView) findViewById(R.id.chatVoice_len_txt);
		bubbleView = findViewById(R.id.chatVoice_len_img);
		voiceIcon = (ImageView) findViewById(R.id.chatVoice_imageAnim);
		progressBar = (ProgressBar) findViewById(R.id.chatvoice_progressbar);
		progressText = (TextView) findViewById(R.id.chatvoice_progresstxt);
		retryButton = (ImageView) findViewById(R.id.chatvoice_send_status);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {

			clicked = false;

			progressText.setText("");

			this.message = message;

			// set time
			long time = this.message.getMsgTime();
			// Same 25 s rule as the video row: when a previous time is set and this message is
			// within 25000 ms of it, the timestamp is hidden.
			if (Math.abs(time - previousTime) <= 25000L && previousTime >= 1L) {
				this.timeText.setVisibility(View.GONE);
			} else {
				this.timeText
						.setText(ChatTimeFormatter.formatMessageTime(new Date(
								time)));
				this.timeText.setVisibility(View.VISIBLE);
			}

			// The cached bitmap is reused across binds and reloaded only if it is missing or
			// recycled.
			if (avatarBitmap == null || avatarBitmap.isRecycled()) {
				String url = AppPrefs.getStringDefault(getContext(),
						"user_icon");
				if ((url != null) && (url.length() > 0)) {
					avatarBitmap = BitmapCache.getInstance().get2(url);
				}
			}

			if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
				avatarView.setImageBitmap(avatarBitmap);
			} else {
				avatarView.setImageResource(2130837821);
			}

			this.nameBinder.bindMessage(this.message);

			voiceBody = (VoiceMessageBody) this.message.getBody();
			int length = voiceBody.getLength();
			if (length > 0) {
				durationText.setText(length + "\"");
				durationText.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) bubbleView
						.getLayoutParams();
				// Width grows 2 dp per second from 60 dp and stops growing at 60 s. For example, a
				// 30 s clip gives dpToPx(60) + 30*dpToPx(2).
				if (length <= 60) {
					int minLen = AndroidUtils.dpToPx(60);
					layoutparams.width = minLen
							+ length * AndroidUtils.dpToPx(2);
				} else {
					layoutparams.width = AndroidUtils.dpToPx(60) + 60
							* AndroidUtils.dpToPx(2);
				}
				bubbleView.setLayoutParams(layoutparams);
			} else {
				durationText.setVisibility(View.INVISIBLE);
			}

			ChatActivity activity = (ChatActivity) getContext();
			// No unread dot is passed for the user's own messages.
			player = new VoicePlayer(message, voiceIcon, null, activity);

			bubbleView.setOnClickListener(this);

			// Restores the animated icon when this message is the one currently playing.
			if (activity.playMsgId != null
					&& activity.playMsgId.equals(message.getMsgId())
					&& VoicePlayer.isPlaying) {
				// 更换播放图标
				voiceIcon.setImageResource(2130838449);
				AnimationDrawable animation = (AnimationDrawable) voiceIcon
						.getDrawable();
				animation.start();
			} else {
				voiceIcon.setImageResource(2130837782);
			}

			this.refreshStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshStatus() {
		try {

			// fromServer defaults to false, so only messages that carry it take this branch.
			// There, retry stays hidden and CREATE changes no widgets.
			if (message.getBooleanAttribute("fromServer",
					false)) {
				retryButton.setVisibility(View.GONE);
				// 服务器
				switch (message.status) {
				case SUCCESS:
					progressBar.setVisibility(View.GONE);
					progressText.setVisibility(View.GONE);
					voiceIcon.setVisibility(View.VISIBLE);
					break;
				case FAIL:
					progressBar.setVisibility(View.GONE);
					progressText.setVisibility(View.GONE);
					voiceIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					progressBar.setVisibility(View.VISIBLE);
					progressText.setVisibility(View.VISIBLE);
					voiceIcon.setVisibility(View.GONE);
					voiceBody.setDownloadCallback(new MessageDownloadCallback(this, message));
					break;
				default:

				}
			} else {
				// 发送的消息
				switch (message.status) {
				case SUCCESS:
					progressBar.setVisibility(View.GONE);
					progressText.setVisibility(View.GONE);
					voiceIcon.setVisibility(View.VISIBLE);
					retryButton.setVisibility(View.GONE);
					break;
				case FAIL:
					progressBar.setVisibility(View.GONE);
					progressText.setVisibility(View.GONE);
					voiceIcon.setVisibility(View.VISIBLE);
					retryButton.setVisibility(View.VISIBLE);
					// The retry listener is set only once a failure is shown, and its taps reach
					// onClick's resend case.
					retryButton.setOnClickListener(this);
					break;
				case INPROGRESS:
				// For sent messages, CREATE counts as in progress, so the progress widgets show
				// before the send reports anything.
				case CREATE:
					progressBar.setVisibility(View.VISIBLE);
					progressText.setVisibility(View.VISIBLE);
					voiceIcon.setVisibility(View.GONE);
					retryButton.setVisibility(View.GONE);
					// The callback is attached again on each refresh in this state, so progress
					// and completion reach this row.
					voiceBody.setDownloadCallback(new MessageDownloadCallback(this, message));
					break;
				default:

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long previousTime) {
		this.previousTime = previousTime;
	}

	boolean clicked = false;

	/**
	 * Resends through the chat manager, with a callback built with this view and the message.
	 */
	public void resendMessage(EMMessage message) {
		EMChatManager.getInstance().sendMessage(message,
				new VoiceSendCallback(this, message));
	}

	/**
	 * Posts to the view's queue so that the runnable, built with this view and message, runs on
	 * the UI thread.
	 */
	final void postMessageUpdate(EMMessage message) {
		post(new VoiceResendRunnable(this, message));
	}

	@Override
	public void onSuccess() {
		markDownloaded(message);
	}

	@Override
	public void markDownloaded(EMMessage msg) {
		try {
			VoiceMessageBody body = (VoiceMessageBody) msg.getBody();
			body.downloaded = true;
			// Same as in the receiving row: the body is marked downloaded with a local path
			// derived from the remote URL, set to SUCCESS and stored before code 2 is sent.
			body.setLocalUrl(ChatMessageUtils.getVoicePath(body.getRemoteUrl()));
			msg.status = EMMessage.Status.SUCCESS;
			EMChatManager.getInstance().updateMessageBody(msg);
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int code, String error) {
		// Errors reach the handler as code 3, without the code or text.
		Message msg = handler.obtainMessage();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	@Override
	public void onProgress(int progress, String status) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		try {

			switch (v.getId()) {
			case R.id.chatVoice_len_img:
				clicked = true;
				if (player != null) {
					player.playVoiceMessage();
				}
				break;

			case R.id.chatvoice_send_status:
				// Only a failed message is resent. refreshStatus runs right after the message is
				// handed to sendMessage, so the widgets show whatever status it holds at that
				// moment.
				if (message.status == EMMessage.Status.FAIL) {
					resendMessage(message);
					this.refreshStatus();
				}
				break;

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
