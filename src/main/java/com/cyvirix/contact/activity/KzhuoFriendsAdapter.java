/*
 * Feeds a friend list view from a list of ContactInfo, using KzhuoFriendsFragment for the host
 * activity and click handling. getView inflates list_contact_item only when no recycled view is
 * given, builds a FriendViewHolder and stores it as the view's tag. Recycled views fetch that
 * holder back from the tag, and each row is filled through bind. Every row's follow button sends
 * its clicks to the fragment. setFriends only swaps the list, so the caller must call
 * notifyDataSetChanged to see it.
 */
package com.cyvirix.contact.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.ArrayList;

/**
 *  朋友列表Adapter
 */
class KzhuoFriendsAdapter extends BaseAdapter {

    private ArrayList<ContactInfo> friends;
    final KzhuoFriendsFragment fragment;

    public void setFriends(ArrayList<ContactInfo> friends) {
        this.friends = friends;
    }

    public KzhuoFriendsAdapter(KzhuoFriendsFragment kzhuoFriendsFragment, ArrayList friends) {
        super();
        this.fragment = kzhuoFriendsFragment;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return friends != null ? friends.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return friends != null ? friends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(fragment.hostActivity, R.layout.list_contact_item, null);
            holder = new FriendViewHolder(this);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar_image_view);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname_view);
            holder.ageView = (TextView) convertView.findViewById(R.id.age_View);
            holder.attentionButton = (TextView) convertView.findViewById(R.id.attention_button);
            holder.constellationView = (TextView) convertView.findViewById(R.id.constellation_view);

            holder.attentionButton.setOnClickListener(fragment);

            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        // A failure inside bind, such as an entry that is not a ContactInfo, is logged and the row
        // is returned unfilled rather than breaking the list.
        try {
            holder.bind((ContactInfo) getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
