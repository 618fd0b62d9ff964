/*
 * List-item view for an assistant notification: it shows the message's "words" and "money"
 * attributes as one line, plus a timestamp that appears only when far enough from the previous
 * message. The static inflate builds it from a layout, onFinishInflate looks up the two text
 * views, and setEmmessage fills them. setPreviousTime should be called before setEmmessage,
 * because the timestamp rule compares against the stored previous time.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

public class ChatAssistancenotifyReceive extends LinearLayout implements ChatMessageInfo {

	private TextView timeView;
	private long previousTime;
	private TextView contentView;
	private EMMessage message;

	public static ChatAssistancenotifyReceive inflate(Context context) {
		return (ChatAssistancenotifyReceive) View.inflate(context, R.layout.item_assistance_receive, null);
	}

	public ChatAssistancenotifyReceive(Context context) {
		super(context);
	}

	public ChatAssistancenotifyReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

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
		timeView = (TextView) findViewById(R.id.assistance_timestamp);
		contentView = (TextView) findViewById(R.id.assistance_message);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			this.message = message;
			String words = this.message.getStringAttribute("words", null);
			String money = this.message.getStringAttribute("money", null);
			//显示消息
			String amtStr = AmountFormatter.format(money);
			// Joins the words, the amount formatted by AmountFormatter and the currency character
			// into one line of text.
			contentView.setText(words+amtStr+"元");
			//显示时间
			long time = this.message.getMsgTime();
			// Shows the time when it is more than 25 seconds from the previous message or when no
			// previous time was set (below 1); for example, a previous time of 100000 and a time
			// of 120000 differ by 20000 ms, so the time is hidden.
			if (Math.abs(time - previousTime) > 25 * 1000 || previousTime < 1) {
				timeView.setText(ChatTimeFormatter.formatTime(new Date(time)));
				timeView.setVisibility(View.VISIBLE);
			} else {
				timeView.setVisibility(View.GONE);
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
