/*
 * Binds a received message from an automated sender into a chat row: it renders the text body as
 * HTML, decides whether to show a time header, and loads the sender icon named in a message
 * attribute. The header decision compares against previousTime, so setPreviousTime has to be
 * called before setEmmessage for each bind. A click on the row or on the avatar wraps this view in
 * RobReceiveParams and passes it to PushActionHandler.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.PushActionHandler;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.Date;

public class ChatRobViewReceive extends LinearLayout implements OnClickListener, ChatMessageInfo {
	/** 上一条聊天消息的时间 */
	private long previousTime;
	private TextView timeText;
	EMMessage message;
	private CircleImageView avatarView;
	private TextView contentText;
	private ImageLoadTask avatarLoadTask;

	public ChatRobViewReceive(Context context) {
		super(context);
	}

	public ChatRobViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatRobViewReceive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// If a child view is missing, the exception is printed and inflation still completes;
		// setEmmessage's own catch then absorbs the failures from the null fields.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void initViews() {
		timeText = (TextView) findViewById(R.id.rob_message_time);
		avatarView = (CircleImageView) findViewById(R.id.rob_avatar);
		avatarView.setOnClickListener(this);
		this.setOnClickListener(this);
		contentText = (TextView) findViewById(R.id.rob_message_body);
	}
	
	@Override
	public void setEmmessage(EMMessage message) {
		try {
			this.message = message;
			MessageBody msgBody = this.message.getBody();
			if (msgBody instanceof TextMessageBody) {
				String content = "";
				content += ((TextMessageBody) msgBody).getMessage();
				// The body is parsed as HTML, so markup in it becomes styled spans rather than
				// literal tags.
				Spanned spanned = Html.fromHtml(content);
				contentText.setText(spanned,
						TextView.BufferType.SPANNABLE);
			} else {
				// Any body that is not text gets a fixed notice in place of its content.
				contentText.setText("消息类型不符");
			}
			long messageTime = this.message.getMsgTime();
			// Math.abs makes the check work in either order; e.g. previousTime 100000 and
			// messageTime 120000 differ by 20000 ms, within 25 s, so the header is hidden, while
			// 130000 gives 30000 and shows it.
			long delta = Math.abs(messageTime - previousTime);
			if (delta > 25 * 1000 || previousTime < 1) {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(
						messageTime)));
				timeText.setVisibility(VISIBLE);
			} else {
				timeText.setVisibility(GONE);
			}
			String iconUrl = this.message.getStringAttribute("icon", "");
			// The previous load task goes to AppUtils.cancelTasks before a new one replaces it, so
			// a reused row keeps only the task for its current message.
			AppUtils.cancelTasks(true, avatarLoadTask);
			avatarLoadTask = ImageLoader.displayWithFallback(iconUrl,
					avatarView, R.drawable.default_user_icon);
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
			PushActionHandler.handleAction(getContext(), new RobReceiveParams(
					this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
