/*
 * Binds a system notice into a chat row: the time, the body text through AtMessageUtils, an
 * optional action button, and the sender's avatar and nickname looked up in ContactCache. The
 * function_type attribute decides whether the button area appears, and btn_text supplies its
 * label. Only the action button has a listener; a tap on it wraps this view in SystemMsgParams and
 * passes it to PushActionHandler.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.PushActionHandler;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.Date;

public class ChatSystemMsgView extends LinearLayout implements OnClickListener,
		ChatMessageInfo {
	EMMessage message;

	private TextView nameText;
	private TextView messageText;
	private TextView timeText;
	private TextView actionButton;
	private View actionLayout;

	private CircleImageView avatarView;
	private Bitmap avatarBitmap;

	public ChatSystemMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatSystemMsgView(Context context) {
		super(context);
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
		nameText = (TextView) findViewById(R.id.tvName);
		messageText = (TextView) findViewById(R.id.tvMessage);
		timeText = (TextView) findViewById(R.id.tvTime);
		actionLayout = findViewById(R.id.buttonLayout);
		actionButton = (TextView) findViewById(R.id.buttonOne);
		avatarView = (CircleImageView) findViewById(R.id.ivImage);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			if (message != null) {
				this.message = message;
				// Every notice shows its time, with no comparison to an earlier message, which is
				// why setPreviousTime does nothing here.
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(
						this.message.getMsgTime())));
				AtMessageUtils.showMessageText(messageText, this.message);
				int functionType = this.message.getIntAttribute("function_type",
						0);
				// A missing function_type defaults to 0, which hides both the button and its
				// container.
				if (functionType == 0) {
					actionButton.setVisibility(View.GONE);
					actionLayout.setVisibility(View.GONE);
				} else {
					actionButton.setVisibility(View.VISIBLE);
					actionLayout.setVisibility(View.VISIBLE);
					String actionText = this.message.getStringAttribute(
							"btn_text", null);
					// When btn_text is absent, the button keeps whatever label it already had.
					if (actionText != null) {
						actionButton.setText(actionText);
					}
				}

				// The avatar is cleared on every bind, so a reused row looks up the current
				// sender's contact and refreshes the avatar and the name.
				avatarBitmap = null;
				if (avatarBitmap == null || avatarBitmap.isRecycled()) {
					ContactInfo contact = ContactCache.getContact(
							this.message.getFrom(), null);
					// The avatar comes only from BitmapCache by the contact's URL; if no usable
					// bitmap is found, the check below falls back to the system drawable.
					if (contact != null && contact.avatarUrl != null
							&& contact.avatarUrl.length() > 0) {
						avatarBitmap = BitmapCache.getInstance().get2(
								contact.avatarUrl);
					}

					// An empty or missing nickname leaves nameText unchanged.
					if (contact != null && contact.userNickName != null
							&& contact.userNickName.length() > 0) {
						nameText.setText(contact.userNickName);
					}
				}

				// A recycled bitmap is treated like a missing one, because drawing a recycled
				// bitmap fails.
				if (avatarBitmap == null || avatarBitmap.isRecycled()) {
					avatarView.setImageResource(R.drawable.cyvirix_system);
				} else {
					avatarView.setImageBitmap(avatarBitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setPreviousTime(long previousTime) {

	}

	@Override
	public void onClick(View v) {
		try {
			PushActionHandler.handleAction(getContext(), new SystemMsgParams(
					this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
