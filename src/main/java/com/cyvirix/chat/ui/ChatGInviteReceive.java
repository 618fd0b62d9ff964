/*
 * Chat row view for a received group invitation, built from message attributes: the invitation
 * words, an optional name, an optional icon and an optional button labelled from btn_text. Each
 * setEmmessage call rebinds these views, decides the time header from the time passed to
 * setPreviousTime and hands the message to a MessageHeaderBinder. Tapping the button starts a
 * GroupInviteFetchTask for the message's gUrl attribute. showProgressDialog lazily builds one
 * progress dialog and reuses it on later calls.
 */
package com.cyvirix.chat.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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
import com.cyvirix.kubang.views.DialogFactory;

import java.util.Date;

import org.json.JSONObject;

public class ChatGInviteReceive extends LinearLayout implements View.OnClickListener, ChatMessageInfo{
	private TextView timeText;
	private TextView nameText;
	private TextView buttonText;
	private TextView wordsText;
	private ChatAvatarView avatarView;
	private ImageView iconImage;
	private ChatNameView nameView;
	private MessageHeaderBinder avatarNameBinder;
	private EMMessage message;
	private long previousTime;
	private ImageLoadTask iconTarget;

	/**
	 * Inflates the invitation layout with no parent; the layout's root must be this class for the
	 * cast to succeed.
	 */
	public static ChatGInviteReceive create(Context context){
		return (ChatGInviteReceive) View.inflate(context, R.layout.row_received_group_invite, null);
	}

	
	public ChatGInviteReceive(Context context){
		super(context);
	}

	public ChatGInviteReceive(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate(){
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
		buttonText = (TextView)findViewById(R.id.button_text);
		// The button is the only view this row listens to, so onClick does not check the view id.
		buttonText.setOnClickListener(this);
		avatarNameBinder = new MessageHeaderBinder(avatarView, nameView);
	}
	
	@Override
	public void setEmmessage(EMMessage emmessage){
		try{
			message = emmessage;
			
			String words = message.getStringAttribute("words", null);
			
			wordsText.setText(words);
			
			long currentTime = message.getMsgTime();
			// The header is shown when the gap to the previous message exceeds 25000 ms, or when
			// previousTime is below 1.
			if (Math.abs(currentTime - previousTime) > 25000 || previousTime < 1) {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(currentTime)));
				timeText.setVisibility(View.VISIBLE);
			} else {
				timeText.setVisibility(View.GONE);
			}
			
			String buttomText = message.getStringAttribute("btn_text", null);
			// With no btn_text the button is hidden, which also stops it receiving taps.
			if(TextUtils.isEmpty(buttomText)){
				buttonText.setVisibility(View.GONE);
			}else{
				buttonText.setVisibility(View.VISIBLE);
				buttonText.setText(buttomText);
			}
			
			String name = message.getStringAttribute("name", null);
			if(!TextUtils.isEmpty(name)){
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(name);
			} else {
				nameText.setVisibility(View.GONE);
			}
			
			// The previous icon task is cancelled before any new load is stored, so a reused row
			// does not keep an older load in iconTarget.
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

	@Override
	public void onClick(View v){
		// Reads the message without a null check, so this relies on setEmmessage having run. A
		// missing or empty gUrl makes the tap do nothing.
		String gUrl = message.getStringAttribute("gUrl",null);
		if(!TextUtils.isEmpty(gUrl)){
			// Any earlier fetch is cancelled before the new task is stored, so urlTask holds only
			// the latest tap's task.
			AppUtils.cancelTasks(true, urlTask);
			urlTask = new GroupInviteFetchTask(this,gUrl);
			urlTask.execute("");
		}
	}
	
	/**
	 * Package-visible state: the current fetch task and the dialog that showProgressDialog
	 * creates.
	 */
	AsyncTask<String,Integer,JSONObject> urlTask;
	ProgressDialog progressDialog;
	/**
	 * On first use, creates the dialog with an empty message and a GroupInviteDismissListener;
	 * later calls show the same instance.
	 */
	final void showProgressDialog(){
		if(progressDialog == null){
			progressDialog = DialogFactory.createProgressDialog(getContext(), "");
			progressDialog.setOnDismissListener(new GroupInviteDismissListener(this));
		}
		progressDialog.show();
	}
}
