package com.cyvirix.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.slideview.SlideView;
import com.cyvirix.chat.data.ConversationItem;

/**
 * A list row with a swipe-revealed right panel holding two actions that share one listener and one
 * ConversationItem tag.
 */
public class ContactSlideView extends SlideView {
	
	private ImageView avatarView;
	private TextView nameView;
	private TextView unreadView;
	
	private View rightActionFirst;
	private View rightActionSecond;
	
	public ContactSlideView(Context context) {
		super(context);
		this.setRightHolderWidth(178);
		init();
	}

	private void init(){

		View contentView = inflate(getContext(), R.layout.contact_item_front, null);
		setContentView(contentView);
		
		View rightView = inflate(getContext(), R.layout.choice_delete, null);
		rightActionFirst = rightView.findViewById(R.id.txt_approval);
		rightActionSecond = rightView.findViewById(R.id.txt_deny);
		setRightSideView(rightView);
		
		avatarView = (ImageView) contentView.findViewById(R.id.avatar);
		nameView = (TextView)contentView.findViewById(R.id.tv_name);
		unreadView = (TextView)contentView.findViewById(R.id.unread_msg_number);
		
	}
	
	public void setAvatarAndName(int avatarResId, String name) {
		avatarView.setImageResource(avatarResId);
		nameView.setText(name);
	}
	
	/**
	 * Made visible first so a positive count shows again on a reused row that an earlier call hid.
	 * Counts of 0 or less hide it; 1 to 99 show the number; 100 and above show "99+".
	 */
	public void setUnreadNum(int num) {
		unreadView.setVisibility(View.VISIBLE);
		if(num <= 0){
			unreadView.setVisibility(View.GONE);
		}else if (num < 100) {
			unreadView.setText(num+"");
		} else {
			unreadView.setText("99+");
		}
	}
	
	/**
	 * Both actions get the same tag, so the shared listener finds the item with getTag().
	 */
	public void setCyvirixConversation(ConversationItem conversation) {
		rightActionSecond.setTag(conversation);
		rightActionFirst.setTag(conversation);
	}
	
	public void setRightOnClickListener(View.OnClickListener listener) {
		rightActionSecond.setOnClickListener(listener);
		rightActionFirst.setOnClickListener(listener);
	}
}
