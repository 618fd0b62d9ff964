/*
 * Shows a group notice line built from the message's words and money attributes, with the
 * formatted money colored differently after the words. A timestamp is shown above it unless the
 * message is close in time to the previous one.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

public class ChatdashanggroupnotifyReceive extends LinearLayout implements
		ChatMessageInfo {

	private TextView moneyText;
	private TextView timeText;
	private long previousTime;
	private EMMessage message;

	public static ChatdashanggroupnotifyReceive createView(Context context) {
		return (ChatdashanggroupnotifyReceive) View
				.inflate(
						context,
						R.layout.msg_groupdashang,
						null);
	}

	public ChatdashanggroupnotifyReceive(Context context) {
		super(context);
	}

	public ChatdashanggroupnotifyReceive(Context context, AttributeSet attrs) {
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
		timeText = (TextView) findViewById(R.id.chatgin_timestamp);
		moneyText = (TextView) findViewById(R.id.assistancenotify);
	}

	@Override
	public void setEmmessage(EMMessage message) {

		try {
			this.message = message;

			// Both attributes come back null when the message lacks them.
			String name = message.getStringAttribute("words", null);
			String money = message.getStringAttribute("money", null);
			if (TextUtils.isEmpty(money))  {
				moneyText.setText(Html.fromHtml("<font color='#ffffff'>"
						+ name + "</font><font color='#ff5151'>"
						+ AmountFormatter.format(money) + "</font>"));
			} else {
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(money)) {
					// This markup colors the words and amount separately and adds a trailing
					// character after the amount.
					moneyText.setText(Html.fromHtml("<font color='#ffffff'>"
							+ name + "</font><font color='#ff5151'>"
							+ AmountFormatter.format(money) + "</font>元"));
				}
			}

			// set time
			long time = this.message.getMsgTime();
			// Hidden when within 25000 ms of a set previous time; for example, 10 s apart stays
			// hidden. A previousTime below 1 always shows the timestamp.
			if (Math.abs(time - previousTime) <= 25000L && previousTime >= 1L) {
				this.timeText.setVisibility(View.GONE);
			} else {
				this.timeText
						.setText(ChatTimeFormatter.formatMessageTime(new Date(
								time)));
				this.timeText.setVisibility(View.VISIBLE);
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
