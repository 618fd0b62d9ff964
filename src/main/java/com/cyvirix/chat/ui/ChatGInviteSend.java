/*
 * Chat row view for a sent group invitation. After inflation it looks up its views. Each
 * setEmmessage call fills the invitation words, an optional name and an optional icon from message
 * attributes, shows or hides the time header using the time from setPreviousTime, and passes the
 * message to a MessageHeaderBinder. It has no button and registers no click listener.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.Date;

public class ChatGInviteSend extends LinearLayout implements ChatMessageInfo{
	private TextView timeText;
	private TextView nameText;
	private TextView wordsText;
	private ChatAvatarView avatarView;
	private ImageView iconImage;
	private ChatNameView nameView;
	private MessageHeaderBinder avatarNameBinder;
	private EMMessage message;
	private long previousTime;
	private ImageLoadTask iconTarget;

	/**
	 * Inflates the sent-invitation layout with no parent; its root must be this class or the cast
	 * fails.
	 */
	public static ChatGInviteSend create(Context context){
		return (ChatGInviteSend) View.inflate(context, R.layout.row_sent_group_invite, null);
	}

	
	public ChatGInviteSend(Context context){
		super(context);
	}

	public ChatGInviteSend(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate(){
		// Lookup failures are printed and swallowed, so views after the failing step stay null and
		// later binds fail inside their own catch.
		try{
			findViews();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void findViews() {
		timeText = (TextView) findViewById(R.id.invite_timestamp);
		avatarView = (ChatAvatarView) findViewById(R.id.invite_avatar_view);
		nameText = (TextView) findViewById(R.id.invite_name_text);
		wordsText = (TextView)findViewById(R.id.words_text);
		iconImage = (ImageView) findViewById(R.id.invite_icon_image);
		nameView = (ChatNameView) findViewById(R.id.invite_name_view);
		avatarNameBinder = new MessageHeaderBinder(avatarView, nameView);
	}
	
	@Override
	public void setEmmessage(EMMessage emmessage){
		try{
			message = emmessage;
			
			String words = message.getStringAttribute("words", null);
			
			wordsText.setText(words);
			
			long currentTime = message.getMsgTime();
			// The header appears when more than 25000 ms separate this message from the previous
			// one, or when previousTime is below 1. For example, a 10000 ms gap after a set
			// previous time hides it.
			if (Math.abs(currentTime - previousTime) > 25000 || previousTime < 1) {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(currentTime)));
				timeText.setVisibility(View.VISIBLE);
			} else {
				timeText.setVisibility(View.GONE);
			}
			
			String name = message.getStringAttribute("name", null);
			// An empty name hides the label instead of leaving a previous message's name in a
			// reused row.
			if(!TextUtils.isEmpty(name)){
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(name);
			} else {
				nameText.setVisibility(View.GONE);
			}
			
			// The earlier icon task is cancelled before a new load is stored in iconTarget. When
			// the icon attribute is empty, the image is only hidden.
			AppUtils.cancelTasks(true, iconTarget);
			String icon = message.getStringAttribute("icon", null);
			if(!TextUtils.isEmpty(icon)){
				iconImage.setVisibility(View.VISIBLE);
				iconTarget = ImageLoader.displayDrawable(icon, iconImage, null);
			} else {
				iconImage.setVisibility(View.GONE);
			}
			avatarNameBinder.bindMessage(message);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long previousTime){
		this.previousTime = previousTime;
	}

}
