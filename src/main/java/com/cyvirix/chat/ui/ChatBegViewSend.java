/*
 * Sent-message list item that shows the message text, a conditional timestamp, the user's own
 * avatar, the name through MessageHeaderBinder, an animated image and the send progress.
 * setEmmessage fills everything and calls updateSendStatus, which maps the message status onto the
 * progress bar and the resend button. Tapping resend on a failed message, when a network is
 * available, resets the status to CREATE, refreshes the indicators and sends the message again
 * through EMChatManager with a callback built from this view. setPreviousTime should come before
 * setEmmessage for the timestamp rule.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

public class ChatBegViewSend extends LinearLayout implements View.OnClickListener,ChatMessageInfo {

	private TextView messageText, timeView, statusText;
	private Bitmap avatarBitmap;
	private ChatAvatarView avatarView;
	private ChatNameView nameView;
	private ImageView resendButton;
	private ProgressBar progressBar;
	private long previousTime;
	private Toast toast;
	private EMMessage message;
	private MessageHeaderBinder headerBinder;
	private ContactInfo senderInfo;
	ImageView imageView;
	AnimationDrawable animation;
	
	public ChatBegViewSend(Context context) {
		super(context);
	}

	public ChatBegViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	ViewTreeObserver.OnPreDrawListener preDrawListener = new ChatBegSendPreDrawListener(this);

	@Override
	protected void onFinishInflate() {
		try {
			findViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void findViews() {
		messageText = (TextView) findViewById(R.id.chat_negotiator_message);
		nameView = (ChatNameView) findViewById(R.id.send_negotiator_name);
		timeView = (TextView) findViewById(R.id.send_timestamp);
		avatarView = (ChatAvatarView) findViewById(R.id.send_avatar);
		resendButton = (ImageView) findViewById(R.id.btn_send_resend);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		statusText = (TextView) findViewById(R.id.text_send_status);
		messageText.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.ivrob);
		animation = (AnimationDrawable) imageView.getDrawable();
		//绘制前通知监听器
		imageView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		// No avatar view is passed, so the binder fills only the name; setEmmessage sets the
		// avatar itself from the stored user icon.
		headerBinder = new MessageHeaderBinder(null, nameView);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			this.message = message;
			AtMessageUtils.showMessageText(messageText, message);
			
			//如果小于25秒则不显示时间
			long time = this.message.getMsgTime();
			// As in the other chat items, the time shows when the gap to previousTime is over
			// 25,000 ms or previousTime is below 1.
			if (Math.abs(time - previousTime) > 25 * 1000 || previousTime < 1) {
				timeView.setText(ChatTimeFormatter.formatTime(new Date(time)));
				timeView.setVisibility(View.VISIBLE);
			} else {
				timeView.setVisibility(View.GONE);
			}

			updateSendStatus();
			// 设置自己的头像
			if (avatarBitmap == null || avatarBitmap.isRecycled()) {
				 String userIcon = AppPrefs.getStringDefault(getContext(), "user_icon");
				 if (userIcon != null && userIcon.length() > 0){
					 avatarBitmap = BitmapCache.getInstance().get2(userIcon);
				 }
			}
			// Falls back to the default avatar when nothing was loaded or the bitmap has been
			// recycled.
			if (avatarBitmap!=null && !avatarBitmap.isRecycled()){
				avatarView.setImageBitmap(avatarBitmap);
			}else{
				avatarView.setImageResource(R.drawable.default_avatar);
			}
			
			//用户昵称头像
			headerBinder.bindMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void updateSendStatus() {
		try {
			// CREATE and INPROGRESS show the spinner, SUCCESS hides both, and FAIL shows only the
			// resend button; a status not listed leaves both views as they were.
			switch (this.message.status) {
			case CREATE:
			case INPROGRESS:
				progressBar.setVisibility(View.VISIBLE);
				resendButton.setVisibility(View.GONE);
				break;
			case SUCCESS:
				resendButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				break;
			case FAIL:
				resendButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.send_avatar:
				if (senderInfo != null && senderInfo.cyvirixUserId != null) {
					Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), senderInfo.cyvirixUserId);
					getContext().startActivity(intent);					
				}
				break;

			case R.id.btn_send_resend:
				// Only a FAIL message is resent; taps in any other state do nothing.
				if (message.status == EMMessage.Status.FAIL) {
					// With no network, any earlier toast is cancelled so repeated taps do not pile
					// up toasts, and the message stays in FAIL.
					if (!NetUtils.hasNetwork(getContext())){
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(getContext(), "网络无连接，好无奈呀", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					// The status is reset before sending so that updateSendStatus swaps the resend
					// button for the progress bar at once.
					this.message.status = EMMessage.Status.CREATE;
					updateSendStatus();
					EMChatManager.getInstance().sendMessage(message, new ChatBegSendCallback(this));
				}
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

}
