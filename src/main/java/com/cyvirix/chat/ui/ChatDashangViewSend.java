/*
 * Chat row view for an outgoing message. After inflation it looks up its child views. Each
 * setEmmessage call fills the text, an optional time header, the send-status indicator and the
 * local user's avatar, then hands the message to a MessageHeaderBinder. setPreviousTime only
 * affects the time header if it is called before setEmmessage. A message in FAIL status can be
 * resent from the resend button, which resets its status and passes it to EMChatManager with a
 * ChatDashangSendCallback bound to this view.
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
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

public class ChatDashangViewSend extends LinearLayout implements View.OnClickListener, ChatMessageInfo {
	private TextView timeText;

	private TextView messageText;
	private ChatAvatarView avatarView;
	private ImageView resendButton;
	private ProgressBar sendProgress;
	private TextView statusText;
	private ChatNameView nameView;
	private EMMessage message;
	private Toast toast;
	private MessageHeaderBinder avatarNameBinder;

	private long previousTime;
	private ContactInfo userInfo;

	private Bitmap cachedAvatar;

	public ChatDashangViewSend(Context context) {
		super(context);
	}

	public ChatDashangViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Any exception from a lookup or cast in findViews is printed and swallowed, so fields
		// assigned after the failing step stay null.
		try {
			findViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void findViews() {
		messageText = (TextView) findViewById(R.id.dashang_name_text);
		timeText = (TextView) findViewById(R.id.time_text);
		avatarView = (ChatAvatarView) findViewById(R.id.dashang_avatar_view);
		resendButton = (ImageView) findViewById(R.id.resend_button);
		sendProgress = (ProgressBar) findViewById(R.id.send_progress);
		statusText = (TextView) findViewById(R.id.status_text);
		nameView = (ChatNameView) findViewById(R.id.dashang_name_view);

		messageText.setOnClickListener(this);
		resendButton.setOnClickListener(this);

		loadingImage = (ImageView) findViewById(R.id.loadingImage);
		// The loading image's drawable must be an AnimationDrawable, or the cast throws and the
		// binder below is never created.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		// preDrawListener is already set here because field initializers run during construction,
		// before inflation calls onFinishInflate.
		loadingImage.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		avatarNameBinder = new MessageHeaderBinder(avatarView, nameView);
	}

	@Override
	public void setEmmessage(EMMessage emmessage) {
		try {
			message = emmessage;
			AtMessageUtils.showMessageText(messageText, message);
			long currentTime = message.getMsgTime();
			// The header is shown when more than 25000 ms separate this message from the previous
			// one, in either direction, or when no previous time was set (below 1). For example,
			// previous 1000000 and current 1030000 differ by 30000 and show it, while a current of
			// 1020000 hides it.
			if (Math.abs(currentTime - previousTime) > 25000 || previousTime < 1) {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(currentTime)));
				timeText.setVisibility(View.VISIBLE);
			} else {
				timeText.setVisibility(View.GONE);
			}
			updateStatusIcon();

			// The avatar bitmap is kept per view and fetched again only when it is missing or
			// recycled, using the icon key stored under user_icon in AppPrefs. A null or empty key
			// leaves it null.
			if (cachedAvatar == null || cachedAvatar.isRecycled()) {
				String icon = AppPrefs.getStringDefault(this.getContext(), "user_icon");
				if (icon != null && (icon.length() > 0)) {
					cachedAvatar = BitmapCache.getInstance().get2(icon);
				}
			}

			// Falls back to the default head mask whenever no usable bitmap was obtained.
			if (cachedAvatar == null || cachedAvatar.isRecycled()) {
				avatarView.setImageResource(R.drawable.pt_default_head_mask);
			} else {
				avatarView.setImageBitmap(cachedAvatar);
			}
			avatarNameBinder.bindMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps send status to the indicators: CREATE and INPROGRESS show the spinner, SUCCESS hides
	 * both, and FAIL shows the resend button. Any other status leaves them as they were.
	 */
	final void updateStatusIcon() {
		try {
			switch (message.status) {
			case CREATE:
			case INPROGRESS: {
				sendProgress.setVisibility(View.VISIBLE);
				resendButton.setVisibility(View.GONE);
				break;
			}
			case SUCCESS: {
				resendButton.setVisibility(View.GONE);
				sendProgress.setVisibility(View.GONE);
				break;
			}
			case FAIL:
				resendButton.setVisibility(View.VISIBLE);
				sendProgress.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.resend_button:
				// Only a message in FAIL status is resent; a tap in any other state does nothing.
				boolean resendMessage = message.status == EMMessage.Status.FAIL;

				if (!resendMessage) {
					return;
				}

				if (!NetUtils.hasNetwork(getContext())) {
					// The earlier toast is cancelled first, so repeated taps without a network
					// replace it instead of queueing more.
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(getContext(), "网络无连接，好无奈呀", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}

				// Status is reset to CREATE and the indicator refreshed before sending, so the
				// spinner replaces the resend button as soon as the send is issued.
				message.status = EMMessage.Status.CREATE;
				updateStatusIcon();
				EMChatManager.getInstance().sendMessage(message,new ChatDashangSendCallback(this));
				break;
			case R.id.dashang_avatar_view:
				if (userInfo != null && userInfo.cyvirixUserId != null) {
					Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), userInfo.cyvirixUserId);
					getContext().startActivity(intent);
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

	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	/**
	 * Created with a reference to this view and registered on the loading image's tree observer in
	 * findViews.
	 */
	ViewTreeObserver.OnPreDrawListener preDrawListener = new ChatDashangSendPreDrawListener(this);

}
