/*
 * Shows a chat message sender's avatar as a circular image and reacts to taps on it. showAvatar
 * must run before either click handler, because both handlers read the message and chat type it
 * stores. In group chats the avatar is loaded asynchronously from the given GroupMember's icon. In
 * other chats the URL comes from the contact cache, or from the saved user icon for sent messages,
 * and that URL is looked up in the bitmap cache. A tap opens a shop page or a personal home page,
 * depending on the sender's cached user type. A long press in a group chat posts a
 * GroupMemberEntry noted "at" on the EventBus.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupMemberEntry;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.search.ShopDetailPageActivity;

import de.greenrobot.event.EventBus;

/**
 * 聊天界面用户头像
 */
public class ChatAvatarView extends CircleImageView implements
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * Contact cached for the sender. onClick reuses it only while its hxUserId matches the current
	 * message's sender.
	 */
	private ContactInfo chatUser;
	private GroupMember groupMember;
	private Context context;
	/**
	 * Pending group-avatar load. It is cancelled before a new one starts, so an earlier load
	 * cannot land on a reused view.
	 */
	private ImageLoadTask imageTask;
	private ChatType chatType;
	private EMMessage message;
	private GroupMemberEntry atEvent;

	private Bitmap avatarBitmap;

	public ChatAvatarView(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
		setOnLongClickListener(this);
		setOnClickListener(this);
	}

	public ChatAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFocusable(true);
		setOnLongClickListener(this);
		setOnClickListener(this);
	}

	public void showAvatar(EMMessage message, GroupMember groupUser) {
		this.message = message;
		chatType = message.getChatType();
		if (chatType == ChatType.GroupChat) {
			this.groupMember = groupUser;
			if (groupMember != null) {
				if (message != null) {
					// Stores the message's recipient, the group in a group chat, on the member.
					// onClick later passes it to the home page as groupHxId.
					groupMember.groupHxId = message.getTo();
				}
				AppUtils.cancelTasks(true, imageTask);
				imageTask = ImageLoader.displayWithFallback(groupMember.icon,
						this, R.drawable.default_avatar);
			}
		} else {
			// The bitmap is looked up again on every call, since a reused view may show another
			// sender.
			avatarBitmap = null;
			if (avatarBitmap == null || avatarBitmap.isRecycled()){
				// If this contact has no avatar URL, only sent messages fall back to the stored
				// user icon. A received message from such a sender ends with the default avatar.
				chatUser = ContactCache.getContact(message.getFrom(), null);
				String imgUrl = null;
				if (chatUser != null && !TextUtils.isEmpty(chatUser.avatarUrl)) {
					imgUrl = chatUser.avatarUrl;
				} else if (message.direct == Direct.SEND){
					imgUrl = AppPrefs.getStringDefault(this.getContext(), "user_icon");
				}
				
				if (!TextUtils.isEmpty(imgUrl)) {
					// A null or recycled result from the cache falls through to the default
					// drawable below.
					avatarBitmap = BitmapCache.getInstance().get2(imgUrl);
				}
			}
			if (avatarBitmap != null && ! avatarBitmap.isRecycled()) {
				setImageBitmap(avatarBitmap);
			} else {
				setImageResource(R.drawable.default_avatar);
			}
		}
	}

	@Override
	public void onClick(View view) {
		try {
			String hxId = message.getFrom();
			// Fetches the contact again when none is cached or it belongs to another sender, for
			// example after the view was rebound to a different message.
			if (chatUser == null || !hxId.equals(chatUser.hxUserId)){
				chatUser = ContactCache.getContact(hxId, null);
			}
			if (chatUser != null){
				switch (chatUser.userType) {
				// shop account
				case 4:
					Intent intent = ShopDetailPageActivity.getShopDetailPageActivity(getContext(), chatUser.providerId);
					getContext().startActivity(intent);
					break;
				default:
					// Without a cyvirixUserId, non-shop contacts open nothing.
					if (chatUser.cyvirixUserId != null){
						Intent personalIntent = new Intent(getContext(),PersonalHomePageActivity.class);
						personalIntent.putExtra("userId1", chatUser.cyvirixUserId);
						// groupHxId is null when showAvatar never received a group member.
						personalIntent.putExtra("groupHxId", groupMember != null ? groupMember.groupHxId : null);
						personalIntent.putExtra("role", ChatActivity.mGroupRole);
						getContext().startActivity(personalIntent);
					}
					break;
				}
			}
		} catch (Exception e) {
			// Any exception while resolving the contact or starting the activity is only logged,
			// and the tap is dropped.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Only a group chat with a known member reacts, and a long press on your own avatar posts
		// nothing. It returns true in every case, so a long press never also triggers onClick.
		if (chatType != null && chatType == ChatType.GroupChat && groupMember != null){
			if (groupMember.userhxid.equals(AppPrefs.getHxUserId())){
				return true;
			}
			atEvent = new GroupMemberEntry();
			atEvent.setMember(groupMember);
			atEvent.setNote("at");
			EventBus.getDefault().post(atEvent);
		}
		return true;
	}
}
