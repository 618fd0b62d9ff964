/*
 * Received-message list item that shows the text through AtMessageUtils, a conditional timestamp,
 * the sender's avatar and name through MessageHeaderBinder, and an animated image. onFinishInflate
 * looks up the child views, casts the image's drawable to AnimationDrawable and registers a
 * pre-draw listener that was built with this view. setPreviousTime should come before
 * setEmmessage, since the timestamp rule compares against the stored previous time.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

public class ChatBegViewReceive extends LinearLayout implements ChatMessageInfo {

	private TextView timeView;
	private ChatAvatarView avatarView;
	private ChatNameView nameView;
	private TextView contentView;
	private MessageHeaderBinder headerBinder;
	private long previousTime;
	private EMMessage message;
	ImageView imageView;
	AnimationDrawable animation;
	
	public ChatBegViewReceive(Context context) {
		super(context);
	}

	public ChatBegViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Field initialisers run in each constructor right after super, so this listener exists before
	 * onFinishInflate registers it.
	 */
	ViewTreeObserver.OnPreDrawListener preDrawListener = new ChatBegReceivePreDrawListener(this);

	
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
		timeView = (TextView) findViewById(R.id.timestamp);
		avatarView = (ChatAvatarView) findViewById(R.id.avatar);
		nameView = (ChatNameView) findViewById(R.id.chat_negotiator_name);
		contentView = (TextView) findViewById(R.id.message);
		imageView = (ImageView) findViewById(R.id.ivrob);
		// The caught exception in onFinishInflate stops this method at the failing line, so every
		// field assigned after it stays null.
		animation = (AnimationDrawable) imageView.getDrawable();
		//绘制前通知监听器
		imageView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		headerBinder = new MessageHeaderBinder(avatarView, nameView);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			this.message = message;
			AtMessageUtils.showMessageText(contentView, message);
			
			//如果小于25秒则不显示时间
			long time = this.message.getMsgTime();
			// The time is shown when more than 25,000 ms separate this message from previousTime,
			// or when previousTime is below 1, as with no earlier message; a 10-second gap hides
			// it.
			if (Math.abs(time - previousTime) > 25 * 1000 || previousTime < 1) {
				timeView.setText(ChatTimeFormatter.formatTime(new Date(time)));
				timeView.setVisibility(View.VISIBLE);
			} else {
				timeView.setVisibility(View.GONE);
			}

            //用户昵称头像
			headerBinder.bindMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long previousTime) {
		this.previousTime = previousTime;
	}

}
