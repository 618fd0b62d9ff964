/*
 * List item for a consumption notice: it shows the message text, a conditional timestamp, an
 * avatar through MessageHeaderBinder, and payment details read from message attributes. The static
 * inflate builds it from a layout, onFinishInflate looks up the views and makes the detail area
 * clickable, and setEmmessage fills them. Tapping the detail area opens
 * ConsumeHistoryDetailActivity with the consumeType and transactionId attributes of the last bound
 * message, so setEmmessage must have run first.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.ConsumeHistoryDetailActivity;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

public class ChatConsumeMsgView extends LinearLayout implements View.OnClickListener ,ChatMessageInfo{

	private ChatAvatarView avatarView;
	private MessageHeaderBinder headerBinder;	
	private TextView timeView;
	private TextView messageView;	
	private TextView amountView;	
	private TextView consumeTimeView;	
	private TextView payMethodView;	
	private TextView transactionIdView;
	private TextView descriptionView;
	
	private long previousTime;
	private EMMessage message;

	public static ChatConsumeMsgView inflate(Context context) {
		return (ChatConsumeMsgView) View.inflate(context, R.layout.item_consume_msg, null);
	}

	public ChatConsumeMsgView(Context context) {
		super(context);
	}

	public ChatConsumeMsgView(Context context, AttributeSet attrs) {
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
		avatarView = (ChatAvatarView) findViewById(R.id.consume_avatar);
		// Passes no name view, because this layout binds only an avatar.
		headerBinder = new MessageHeaderBinder(avatarView, null);	
		timeView = (TextView) findViewById(R.id.timestamp);		
		findViewById(R.id.item_detail).setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.tv_chat_msg);
		consumeTimeView = (TextView) findViewById(R.id.chat_consume_time);
		amountView = (TextView) findViewById(R.id.chat_amount);
		payMethodView = (TextView) findViewById(R.id.chat_paymethod);
		transactionIdView = (TextView) findViewById(R.id.chat_transactionId);
		descriptionView = (TextView) findViewById(R.id.chat_description);
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.item_detail:
					Intent intent = new Intent(getContext(),ConsumeHistoryDetailActivity.class);
					// Any exception while reading these attributes is caught below, and in that
					// case the activity is not started.
					intent.putExtra("consumeType", message.getStringAttribute("consumeType"));
					intent.putExtra("transactionId", message.getStringAttribute("transactionId"));
					getContext().startActivity(intent);
					break;			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			this.message = message;	

            //如果小于25秒则不显示时间
			long time = this.message.getMsgTime();
			// The time shows when more than 25,000 ms separate this message from previousTime, or
			// when previousTime is below 1, as for a first item.
			if (Math.abs(time - previousTime) > 25 * 1000 || previousTime < 1) {
				timeView.setText(ChatTimeFormatter.formatTime(new Date(time)));
				timeView.setVisibility(View.VISIBLE);
			} else {
				timeView.setVisibility(View.GONE);
			}
            
            //用户昵称头像
			headerBinder.bindMessage(this.message);
			
			//解析消息并显示
			MessageBody body = message.getBody();
			// Only text bodies set the main message; other body types leave whatever text the view
			// already had.
			if(body instanceof TextMessageBody){
				messageView.setText(((TextMessageBody) body).getMessage());
			}
			// Optional attributes fall back to empty text; a missing consumeAmt or consumeTime
			// still skips the consume time and amount fields.
			payMethodView.setText(this.message.getStringAttribute("payMethod", ""));
			transactionIdView.setText(this.message.getStringAttribute("transactionId", ""));
			descriptionView.setText(this.message.getStringAttribute("description", ""));
			String amt = this.message.getStringAttribute("consumeAmt");
			String time_stamp = this.message.getStringAttribute("consumeTime");
			// Reparses the consumeTime attribute from the yyyyMMddHHmmss pattern into month, day,
			// hour and minute.
			consumeTimeView.setText(AppUtils.convertDateFormat(time_stamp, "yyyyMMddHHmmss", "MM月dd日 HH:mm"));
			// parseDouble throws on a null or non-numeric amount, and the catch then leaves the
			// amount view unchanged.
			Double amount = Double.parseDouble(amt);
			// Divides by 100 before formatting with two decimals, so an attribute of 12345 shows
			// as 123.45 after the currency sign in the pattern.
			amountView.setText(AppUtils.formatDecimal(amount/100, "\uffe5#0.00"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long previousTime) {
		this.previousTime = previousTime;
	}
	
}
