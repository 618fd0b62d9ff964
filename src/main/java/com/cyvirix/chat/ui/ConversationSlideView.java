package com.cyvirix.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cs.slideview.SlideView;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.TextMessageBody;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.Date;

/**
 * Conversation list row. Shows the last message, its time and an unread badge, plus the contact's
 * or group's name and avatar. It reveals two actions on swipe.
 */
public class ConversationSlideView extends SlideView {
	
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView timeView;
	private TextView lastMessageView;
	private TextView unreadView;
	private Drawable defaultAvatar;
	private View muteIconView;
	
	private View rightActionFirst;
	private View rightActionSecond;
	
	EMConversation conversation;
	
	/**
	 * Static, so every row shares one slot. A row starting a group load replaces the task another
	 * row started.
	 */
	private static AsyncTask<String, Integer, ResponseHolder<GroupSummary>> groupLoadTask;
	
	/**
	 * Kept per row so that rebinding can cancel a running load. Otherwise a late result could
	 * paint a previous conversation's avatar.
	 */
	private AsyncTask avatarLoadTask;
	
	public ConversationSlideView(Context context) {
		super(context);
		this.setRightHolderWidth(178);
		init();
	}

	private void init(){

		View contentView = inflate(getContext(), R.layout.conversation_card_item, null);
		setContentView(contentView);
		
		View rightView = inflate(getContext(), R.layout.choice_delete, null);
		rightActionFirst = rightView.findViewById(R.id.txt_approval);
		rightActionSecond = rightView.findViewById(R.id.txt_deny);
		setRightSideView(rightView);
		
 		avatarView = (CircleImageView) findViewById(R.id.iv_avatar_cell);
		nameView = (TextView)findViewById(R.id.tv_name_cell);
		lastMessageView = (TextView) findViewById(R.id.tv_message_cell);
		timeView = (TextView) findViewById(R.id.tv_time_cell);
		unreadView = (TextView) findViewById(R.id.unread_msg_number_cell);
		muteIconView = findViewById(R.id.mute_icon);
		
		defaultAvatar = getResources().getDrawable(R.drawable.kubang_head_bg);
	}
	
	/**
	 * A null conversation leaves the row showing whatever it was bound to before.
	 */
	public void setConversationData(EMConversation conversation) {

		if(conversation != null){
			this.conversation = conversation;
			EMMessage lastMessage = conversation.getLastMessage();
			String shortMsg = lastMessage.getStringAttribute("short_msg", null);
			// A non-empty "short_msg" attribute wins over the summary built from the message type.
			if(shortMsg != null && shortMsg.length()>0){
				lastMessageView.setText(SmileUtils.getSmiledText(getContext(), shortMsg));	
			}else{
				String message = getMessageSummary(lastMessage, getContext());
				// Mapped to "" so Html.fromHtml always gets a string. Any markup in the text is
				// rendered as HTML.
				if(message == null)
					message = "";
				lastMessageView.setText(SmileUtils.getSmiledText(getContext(), Html.fromHtml(message)));
			}
			timeView.setText(ChatTimeFormatter.formatMessageTime(new Date(lastMessage.getMsgTime())));
			rightActionSecond.setTag(conversation);
			rightActionFirst.setTag(conversation);
			
			// Group rows take their name and avatar from GroupDao; one-to-one rows use
			// ContactCache.
			if(conversation.getIsGroup()){
				setDataOfGroupChat(conversation);
			}else{
				updateNameAndAvatar(conversation, lastMessage);
			}
		}
	}

	/**
	 * Name precedence is contact note name, then the "nick" attribute of a received last message,
	 * then contact nickname, then the raw user name.
	 */
	private void updateNameAndAvatar(EMConversation conversation, EMMessage lastMessage) {
		String name = conversation.getUserName();
		String shortName = null;
		if(lastMessage.direct == Direct.RECEIVE){
			shortName = lastMessage.getStringAttribute("nick", "");
		}
		
		updateUnreadBadge(conversation);
		
		ContactInfo contact = ContactCache.getContact(name, null);
		// Reset first so a reused row never keeps a previous avatar while the new one loads.
		avatarView.setImageDrawable(defaultAvatar);
		if(contact != null){
			
			if(!TextUtils.isEmpty(contact.noteName)){
				nameView.setText(contact.noteName);	
			}else if (!TextUtils.isEmpty(shortName)){
				nameView.setText(shortName);
			}else if(!TextUtils.isEmpty(contact.userNickName)){
				nameView.setText(contact.userNickName);
			}else{
				nameView.setText(name);
			}
			
			if(contact.avatarUrl != null){
				Bitmap cachedBitmap = BitmapCache.getInstance().get2(contact.avatarUrl);
				// A cached bitmap is used only while it is not recycled; otherwise it is reloaded
				// from the URL.
				if(cachedBitmap != null && !cachedBitmap.isRecycled()){
					avatarView.setImageBitmap(cachedBitmap);
				}else{
					if(avatarLoadTask != null && avatarLoadTask.getStatus() == AsyncTask.Status.RUNNING){
						avatarLoadTask.cancel(true);
					}
					avatarLoadTask = ImageLoader.displayDrawable(contact.avatarUrl, avatarView, defaultAvatar);
				}
			}else{
				avatarView.setImageDrawable(defaultAvatar);
			}
		}else{
			
			if(avatarLoadTask != null && avatarLoadTask.getStatus() == AsyncTask.Status.RUNNING){
				avatarLoadTask.cancel(true);
			}
			
			if(!TextUtils.isEmpty(shortName)){
				nameView.setText(shortName);
			}
			
			// Not in the cache, so ContactCache fills avatar and name. The name falls back to
			// shortName, or the user name when shortName is empty.
			avatarLoadTask = ContactCache.showContact(name, avatarView, defaultAvatar, nameView, TextUtils.isEmpty(shortName)?name:shortName);
		}
	}
	
	/**
	 * The mute icon is always hidden here. Counts of 0 or less hide the badge, 1 to 99 show the
	 * number, and 100 or more show "99+".
	 */
	private void updateUnreadBadge(EMConversation conversation){
		muteIconView.setVisibility(View.GONE);
		
		int unreadMessageCount = conversation.getUnreadMsgCount();
		if(unreadMessageCount <= 0){
			unreadView.setVisibility(View.GONE);
		}else if (unreadMessageCount < 100) {
			unreadView.setText(unreadMessageCount+"");
			unreadView.setVisibility(View.VISIBLE);
		} else {
			unreadView.setText("99+");
			unreadView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Package-private because GroupInfoRefreshTask calls it again after a successful fetch. It
	 * then rereads GroupDao.
	 */
	final void setDataOfGroupChat(EMConversation conversation) {
		this.conversation = conversation;
		
		unreadView.setVisibility(View.GONE);
		muteIconView.setVisibility(View.GONE);
		updateUnreadBadge(conversation);
		
		String groupId = conversation.getUserName();
		GroupSummary group = GroupDao.getInstance().getGroup(groupId);
		
		avatarView.setImageDrawable(defaultAvatar);
		if(group != null){
			if(!TextUtils.isEmpty(group.name)){
				nameView.setText(group.name);	
			}else{
				nameView.setText(groupId);
			}
			
			if(conversation.getUnreadMsgCount() > 0){
				// With unread messages and group.shield equal to 2, the mute icon replaces the
				// count.
				if(group.shield == 2){
					muteIconView.setVisibility(View.VISIBLE);
					unreadView.setVisibility(View.GONE);
				}else{
					updateUnreadBadge(conversation);
				}
			}
			
			if(!TextUtils.isEmpty(group.icon)){
				Bitmap cachedBitmap = BitmapCache.getInstance().get2(group.icon);
				if(cachedBitmap != null && !cachedBitmap.isRecycled()){
					avatarView.setImageBitmap(cachedBitmap);
				}else{
					if(avatarLoadTask != null && avatarLoadTask.getStatus() == AsyncTask.Status.RUNNING){
						avatarLoadTask.cancel(true);
					}
					avatarLoadTask = ImageLoader.displayDrawable(group.icon, avatarView, defaultAvatar);
				}
			}else{
				avatarView.setImageDrawable(defaultAvatar);
			}
		}else{
			// Unknown group: show its id until the background fetch rebinds the row.
			nameView.setText(groupId);
			loadGroupInfo(groupId);
		}
	}
	
	public void setRightOnClickListener(View.OnClickListener listener) {
		rightActionSecond.setOnClickListener(listener);
		rightActionFirst.setOnClickListener(listener);
	}
	
	private void loadGroupInfo(String groupId){
		AppUtils.cancelTasks(true, groupLoadTask);
		groupLoadTask = new GroupInfoRefreshTask(this, groupId);
		groupLoadTask.execute("");
	}
	
	private String getMessageSummary(EMMessage message, Context context){
		String summary = "";
		
		switch (message.getType()) {
		case LOCATION:
			if(message.direct == Direct.RECEIVE)
				summary = String.format(context.getString(R.string.location_recv), message.getFrom());
			else 
				summary = context.getString(R.string.location_prefix);
			break;
		case IMAGE:
			summary = context.getString(R.string.picture);
			break;
		case VOICE:
			summary = context.getString(R.string.voice);
			break;
		case VIDEO:
			summary = context.getString(R.string.video);
			break;
		case TXT:
			if (!message.getBooleanAttribute("is_voice_call", false))
				summary = ((TextMessageBody) message.getBody()).getMessage();
			else{
				TextMessageBody body = (TextMessageBody) message.getBody();
				summary = context.getString(R.string.voice_call)+body.getMessage();
			}
			break;
		case FILE:
			summary = context.getString(R.string.file);
			break;
		}
		return summary;
	}

}
