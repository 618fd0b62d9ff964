/*
 * Shows user search results in a list row with avatar, name, age, constellation and an attention
 * button. The hosting activity handles the button's clicks and supplies the context for inflation.
 * Results are swapped with setResults, and the caller is responsible for asking the list to
 * refresh.
 */
package com.cyvirix.contact.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.ArrayList;

class SearchFriendAdapter extends BaseAdapter {

	public SearchFriendAdapter(SearchKzhuoFriendActivity searchKzhuoFriendActivity,
			ArrayList<ContactInfo> searchList) {
		this.activity = searchKzhuoFriendActivity;
		this.results = searchList;
	}

	private ArrayList<ContactInfo> results;
	
	final SearchKzhuoFriendActivity activity;
	
	/**
	 * Only replaces the reference; the list does not redraw until notifyDataSetChanged is called.
	 */
	public void setResults(ArrayList<ContactInfo> results) {
		this.results = results;
	}

	@Override
	public int getCount() {
		return results!=null?results.size():0;
	}

	@Override
	public Object getItem(int position) {
		return results!=null?results.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultViewHolder holder;
		if(convertView==null){
			// The layout is inflated only for new rows, and its child views are looked up once and
			// kept in the holder stored in the tag.
			convertView = View.inflate(activity, R.layout.k_friend_attention_item, null);
			holder = new SearchResultViewHolder(activity);
	        holder.avatarView = (CircleImageView) convertView
	                .findViewById(R.id.avatar);
	        holder.nameView = (TextView) convertView
	                .findViewById(R.id.tv_name);
	        holder.ageView = (TextView) convertView.findViewById(R.id.tv_age);
	        holder.attentionButton = (TextView) convertView.findViewById(R.id.tv_btn_attention);
	        holder.constellationView = (TextView) convertView
	                .findViewById(R.id.tv_constellation);
	        // Every row's button shares the activity as its click listener, so the activity must
	        // tell rows apart from the clicked view.
	        holder.attentionButton.setOnClickListener(activity);
	        convertView.setTag(holder);
		} else {
			holder = (SearchResultViewHolder)convertView.getTag();
		}
		// A row that fails to bind is still returned with whatever it showed before, so one bad
		// entry does not break the whole list.
		try {
            holder.bind((ContactInfo) getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
		return convertView;
	}

}
