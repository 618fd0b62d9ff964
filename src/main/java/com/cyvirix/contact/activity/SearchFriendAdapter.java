package com.cyvirix.contact.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter for search results. Each row's attention button sends its clicks to the host activity.
 */
class SearchFriendAdapter extends BaseAdapter {

	public SearchFriendAdapter(SearchKzhuoFriendActivity searchKzhuoFriendActivity,
			ArrayList<ContactInfo> searchList) {
		this.activity = searchKzhuoFriendActivity;
		this.results = searchList;
	}

	private ArrayList<ContactInfo> results;
	
	final SearchKzhuoFriendActivity activity;
	
	/**
	 * Swaps the list reference without refreshing, so the caller must call notifyDataSetChanged. A
	 * null list shows no rows.
	 */
	public void setResults(ArrayList<ContactInfo> results) {
		this.results = results;
	}

	@Override
	public int getCount() {
		return results!=null?results.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return results!=null?results.get(arg0):null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		SearchResultViewHolder holder;
		// Only a fresh row is inflated and has its child views looked up; a recycled row reuses
		// the holder kept in its tag.
		if(arg1==null){
			arg1 = View.inflate(activity, R.layout.k_friend_attention_item, null);
			holder = new SearchResultViewHolder(activity);
	        holder.avatarView = (CircleImageView) arg1
	                .findViewById(R.id.avatar);
	        holder.nameView = (TextView) arg1
	                .findViewById(R.id.tv_name);
	        holder.ageView = (TextView) arg1.findViewById(R.id.tv_age);
	        holder.attentionButton = (TextView) arg1.findViewById(R.id.tv_btn_attention);
	        holder.constellationView = (TextView) arg1
	                .findViewById(R.id.tv_constellation);
	        holder.attentionButton.setOnClickListener(activity);
	        arg1.setTag(holder);
		} else {
			holder = (SearchResultViewHolder)arg1.getTag();
		}
		// If binding fails, it is logged and the row is still returned, so it may keep a recycled
		// row's old content.
		try {
            ContactInfo result = (ContactInfo) getItem(arg0);
            holder.bind(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return arg1;
	}

}
