/*
 * Shows a received voice message as a chat row: a bubble whose width grows with the clip length,
 * an unread dot, and a progress bar while the audio downloads. setEmmessage binds the message,
 * builds a VoicePlayer for bubble taps and restores the playing animation. It then calls
 * refreshStatus, which maps the status to widgets. While a download runs, refreshStatus attaches a
 * MessageDownloadCallback that reports back through the Row methods. Those methods pass results to
 * the handler as code 1 for progress and code 2 when done.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.utils.AndroidUtils;

public class ChatVoiceViewReceive extends LinearLayout implements
		View.OnClickListener, MessageDownloadCallback.Row, ChatMessageInfo {

	private EMMessage message;
	private TextView durationText;

	private ImageView voiceIcon;
	private ImageView unreadDot;
	private View bubbleView;
	private ProgressBar progressBar;
	private TextView timeText;
	TextView progressText;
	private ChatAvatarView avatarView;
	private ChatNameView nameView;
	private MessageHeaderBinder nameBinder;
	VoicePlayer player;
	private VoiceMessageBody voiceBody;
	private AnimationDrawable animation;
	private long previousTime;
	private Handler handler = new VoiceReceiveHandler(this);

	public ChatVoiceViewReceive(Context context) {
		super(context);
	}

	public ChatVoiceViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static ChatVoiceViewReceive createView(Context context) {
		return (ChatVoiceViewReceive) View.inflate(
				context, R.layout.msg_received_voice, null);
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
		nameBinder = new MessageHeaderBinder(avatarView, nameView);
		durationText = (TextView) findViewById(R.id.chatVoice_len_txt);
		voiceIcon = (ImageView) findViewById(R.id.chatVoice_imageAnim);
		unreadDot = (ImageView) findViewById(R.id.iv_unread_voice);
		bubbleView = findViewById(R.id.chatVoice_len_img);
		progressBar = (ProgressBar) findViewById(R.id.chatvoice_progressbar);
		progressText = (TextView) findViewById(R.id.chatvoice_progresstxt);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			// The click flag and progress text are reset first because a row may be bound again to
			// another message.
			clicked = false;

			progressText.setText("");

			this.message = message;

			this.nameBinder.bindMessage(this.message);

			voiceBody = (VoiceMessageBody) this.message.getBody();
			int length = voiceBody.getLength();
			// Width is 60 dp plus 2 dp per second, capped at 60 s. A 10 s clip gives dpToPx(60) +
			// 10*dpToPx(2), and anything over 60 s gets the 60 s width. A length of 0 or less
			// hides the duration and leaves the previous width in place.
			if (length > 0) {
				durationText.setText(length + "\"");
				durationText.setVisibility(View.VISIBLE);
				android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) bubbleView
						.getLayoutParams();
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

			// The context must be a ChatActivity. Otherwise the cast throws, the catch prints it,
			// and the rest of the binding, including refreshStatus, is skipped.
			ChatActivity activity = (ChatActivity) getContext();
			player = new VoicePlayer(message, voiceIcon, unreadDot, activity);

			bubbleView.setOnClickListener(this);

			// playMsgId and the static isPlaying flag together tell whether this very message is
			// playing. If so, a row bound again mid-playback resumes the animated icon.
			if (activity.playMsgId != null
					&& activity.playMsgId.equals(message.getMsgId())
					&& VoicePlayer.isPlaying) {
				// 更换播放图标
				voiceIcon.setImageResource(2130838448);
				animation = (AnimationDrawable) voiceIcon.getDrawable();
				animation.start();
			} else {
				voiceIcon.setImageResource(2130837769);
			}

			this.refreshStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshStatus() {
		try {

			// The unread dot follows the listened flag on each refresh.
			if (message.isListened()) {
				// 隐藏语音未听标志
				unreadDot.setVisibility(View.INVISIBLE);
			} else {
				unreadDot.setVisibility(View.VISIBLE);
			}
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
				// A new callback is attached on each refresh while downloading, tying progress and
				// completion to this row and message.
				voiceBody.setDownloadCallback(new MessageDownloadCallback(this, message));
				break;
			default:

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

	@Override
	public void onClick(View v) {
		clicked = true;
		if (player != null) {
			player.playVoiceMessage();
		}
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

	}

	@Override
	public void onProgress(int progress, String status) {

		// Progress goes to the handler as code 1, with the value in arg1.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}

}
