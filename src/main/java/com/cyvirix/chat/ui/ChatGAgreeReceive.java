/*
 * Chat row view for a received message whose content comes from message attributes rather than the
 * body: the "words" text, an optional sender name and an optional icon loaded through ImageLoader.
 * Views are looked up once on inflation. Each setEmmessage call rebinds them, decides whether to
 * show the time header from the time given to setPreviousTime, and passes the message to a
 * MessageHeaderBinder. Taps are accepted but ignored.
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

public class ChatGAgreeReceive extends LinearLayout implements View.OnClickListener, ChatMessageInfo{
	private TextView timeText;
	private TextView nameText;
	private TextView contentText;
	private ChatAvatarView avatarView;
	private ImageView iconImage;
	private ChatNameView nameView;
	private MessageHeaderBinder avatarNameBinder;
	private EMMessage message;
	private long previousTime;
	private ImageLoadTask iconTarget;

	/**
	 * Inflates the layout with no parent; the layout's root must be this class or the cast fails.
	 */
	public static ChatGAgreeReceive create(Context context){
		return (ChatGAgreeReceive) View.inflate(context, R.layout.row_received_agree, null);
	}

	
	public ChatGAgreeReceive(Context context){
		super(context);
	}

	public ChatGAgreeReceive(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate(){
		// A failure while looking up views is printed and swallowed, leaving the later fields
		// null.
		try{
			findViews();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void findViews() {
		timeText = (TextView) findViewById(R.id.agree_timestamp);
		avatarView = (ChatAvatarView) findViewById(R.id.agree_avatar_view);
		nameText = (TextView) findViewById(R.id.agree_name_text);
		contentText = (TextView)findViewById(R.id.content_text);
		iconImage = (ImageView) findViewById(R.id.agree_icon_image);
		nameView = (ChatNameView) findViewById(R.id.agree_name_view);
		avatarNameBinder = new MessageHeaderBinder(avatarView, nameView);
	}
	
	@Override
	public void setEmmessage(EMMessage emmessage){
		try{
			message = emmessage;
			
			String words = message.getStringAttribute("words", null);
			
			contentText.setText(words);
			
			long currentTime = message.getMsgTime();
			// The header is shown when the gap to the previous message exceeds 25000 ms, or when
			// previousTime is below 1 because none was set.
			if (Math.abs(currentTime - previousTime) > 25000 || previousTime < 1) {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(currentTime)));
				timeText.setVisibility(View.VISIBLE);
			} else {
				timeText.setVisibility(View.GONE);
			}
			
			String name = message.getStringAttribute("name", null);
			// An empty or absent name hides the label, so a reused row does not keep showing the
			// previous message's name.
			if(!TextUtils.isEmpty(name)){
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(name);
			} else {
				nameText.setVisibility(View.GONE);
			}
			
			// The task from the previous bind is cancelled before a new load replaces iconTarget.
			// With no icon, the old task is still cancelled but iconTarget keeps its reference.
			AppUtils.cancelTasks(true, iconTarget);
			String icon = message.getStringAttribute("icon", null);
			if(!TextUtils.isEmpty(icon)){
				iconImage.setVisibility(View.VISIBLE);
				iconTarget = ImageLoader.displayDrawable(icon, iconImage, null);
			} else {
				// Hidden rather than cleared, so an icon left from an earlier message is not
				// visible.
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

	@Override
	public void onClick(View v){
	}
}
