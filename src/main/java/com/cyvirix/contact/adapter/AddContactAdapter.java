/*
 * Flattens two contact lists into one list and puts a header row before each non-empty group. Each
 * header is a blank AddressBookContact whose index is stored in deskHeaderPosition or
 * inviteHeaderPosition. getItemViewType returns 1 or 2 at those indices and 0 elsewhere. getView
 * then builds a contact row or a text label, reusing convertView only when it is of the matching
 * class.
 */
package com.cyvirix.contact.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.contact.model.AddressBookContact;
import com.cyvirix.contact.views.AddContactItemView;
import com.cyvirix.kubang.R;

import java.util.ArrayList;
import java.util.List;

public class AddContactAdapter extends BaseAdapter {

	private Context context;
	private List<AddressBookContact> items;

	/**
	 * The counts are captured in the constructor and shown in the header labels. They do not
	 * change afterwards.
	 */
	private int deskFriendCount = 0;
	private int friendInviteCount = 0;
	/**
	 * The value -1 means the group is absent, and it never equals a real position.
	 */
	private int deskHeaderPosition = -1;
	private int inviteHeaderPosition = -1;

	public AddContactAdapter(Context context, List<AddressBookContact> friends,
			List<AddressBookContact> phoneContacts) {

		this.context = context;
		this.items = new ArrayList<AddressBookContact>();

		// 如果当前有需要关注的好友，首先添加头部，再添加其他数据
		if (friends != null && friends.size() > 0) {
			items.add(new AddressBookContact());
			items.addAll(friends);
			// When the friends group is present, its header is always at index 0.
			deskHeaderPosition = 0;
			deskFriendCount = friends.size();
		}

		// 如果电话本中有好友，首先添加头部，在添加其他数据
		if (phoneContacts != null && phoneContacts.size() > 0) {
			items.add(new AddressBookContact());
			// For example, 3 friends put the header at 0, the friends at 1-3, this header at 4 and
			// the phone contacts from 5. With no friends, this header is at 0.
			inviteHeaderPosition = items.size() - 1;
			items.addAll(phoneContacts);
			friendInviteCount = phoneContacts.size();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(position == deskHeaderPosition){
			return 1;
		}
		if(position == inviteHeaderPosition){
			return 2;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// There are three types: contact row, friends header and invite header. ListView keeps a
		// separate recycle pool for each type.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		switch (type) {
		case 0:		//普通联系人
			AddContactItemView addContactView = null;
			// The instanceof check rejects a recycled header label, so only a matching contact row
			// is reused.
			if (convertView != null && convertView instanceof AddContactItemView) {
				addContactView = (AddContactItemView) convertView;
			} else {
				addContactView = (AddContactItemView) View.inflate(context, R.layout.contact_item, null);
				// The minimum height is set only on a newly inflated row. A recycled row keeps the
				// height it already has.
				int minHeight = (int) context.getResources().getDimension(R.dimen.standard_height);
				addContactView.setMinimumHeight(minHeight);
			}
			
			AddressBookContact contact = (AddressBookContact) getItem(position);
			addContactView.setContactData(contact);
			convertView = addContactView;
			break;
		case 1:
		case 2:
			TextView label = null;
			if (convertView != null && convertView instanceof TextView) {
				label = (TextView) convertView;
			} else {
				label = new TextView(context);
				int padding = (int) context.getResources().getDimension(R.dimen.standard_margin);
				label.setPadding(padding, 0, 0, 0);
				label.setBackgroundResource(R.color.app_background2);
				label.setTextSize(15);
				label.setTextColor(context.getResources().getColor(R.color.text_color_light_gray));
				label.setBackgroundResource(R.color.app_background2);
				label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				int minHeight = (int) context.getResources().getDimension(R.dimen.standard_height);
				label.setMinimumHeight(minHeight);
			}
			
			if(type == 1){
				// For example, 3 friends produce the label "3个桌友可关注".
				label.setText(deskFriendCount + "个桌友可关注");
			}else if(type == 2){
				label.setText(friendInviteCount + "个好友可邀请");
			}
			convertView = label;
			break;
		}

		return convertView;
	}

}
