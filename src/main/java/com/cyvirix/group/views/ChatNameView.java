/*
 * Shows the sender's name above a chat message, only in group chats, with a role badge beside it.
 * While attached, the view listens on EventBus so a MemberNoteEvent can replace the displayed
 * text.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.MemberNoteEvent;

import de.greenrobot.event.EventBus;

public class ChatNameView extends TextView {

	public ChatNameView(Context context) {
		super(context);
	}
	
	public ChatNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach and unregistering on detach keeps a detached view from receiving
		// events and from being held by the bus.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
	
	public void showMessageName(EMMessage message, GroupMember member) {
		ChatType type = message.getChatType();
		if (type == ChatType.GroupChat){
			Drawable drawable;
			// Clears any badge left from a previous message before choosing a new one, since the
			// view may be rebound.
			setCompoundDrawables(null, null, null, null);
			if (member != null) {
				if (member.role != null) {
					switch (member.role) {
					case VISITOR:
						drawable = getResources().getDrawable(R.drawable.ic_group_role_visitor);
						break;
					case MEMBER:
						drawable = null;
						break;
					case MANAGER:
						drawable = getResources().getDrawable(R.drawable.ic_group_role_manager);
						break;
					case OWNER:
						drawable = getResources().getDrawable(R.drawable.ic_group_role_owner);
						break;
					default:
						drawable = null;
					}
					if (drawable != null) {
						// setCompoundDrawables draws nothing for a drawable without bounds, so
						// they are set to its intrinsic size.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
					}
					// Sent messages get the badge to the left of the name, received ones to the
					// right.
					if (message.direct == Direct.SEND) {
						setCompoundDrawables(drawable, null, null, null);
					} else {
						setCompoundDrawables(null, null, drawable, null);
					}
				}

				// A non-empty "nick" attribute on the message wins over member.name. A missing or
				// empty one falls back to the member's name.
				String nick = message.getStringAttribute("nick", null);
				setText(TextUtils.isEmpty(nick) ? member.name : nick);
				setVisibility(View.VISIBLE);
			} else {
				// Without member info the name comes only from the "nick" attribute, and the view
				// hides when that is empty.
				String nick = message.getStringAttribute("nick", "");
				setText(nick);
				if (!TextUtils.isEmpty(nick)) {
					setVisibility(View.VISIBLE);
				} else {
					setVisibility(View.GONE);
				}
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * A non-null MemberNoteEvent replaces the displayed name with its note name.
	 */
	public void onEventMainThread(MemberNoteEvent noteEvent) {
		if (noteEvent != null){
			setText(noteEvent.noteName);
		}
	}
}
