/*
 * Adapts a list of Moment objects to rows drawn by WeiboItemView. The source type and click
 * listener are fixed at construction. The group id and role can be set later and are applied each
 * time a row is bound, so rows already on screen keep the old values until they are drawn again. A
 * null list counts as empty.
 */
package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.group.model.GroupRole;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.view.FeedSourceType;
import com.cyvirix.weibo.view.WeiboItemView;

import java.util.List;

public class FeedAdapter extends BaseAdapter
{

	/**
	 * Held by reference, so changes made by the caller show up after the adapter's data set is
	 * reported as changed.
	 */
	private List<Moment> feeds;

	private Context context;

	private FeedSourceType sourceType;
	private View.OnClickListener clickListener;
	private GroupRole groupRole;

	public void setGroupRole(GroupRole groupRole)
	{
		this.groupRole = groupRole;
	}
	
	private String groupHxId;

	public void setGroupHxId(String groupHxId)
	{
		this.groupHxId = groupHxId;
	}

	public FeedAdapter(List<Moment> moments, Context context, FeedSourceType sourceType,View.OnClickListener titleViewClickListener)
	{
		this.feeds = moments;
		this.context = context;
		this.sourceType = sourceType;
		this.clickListener = titleViewClickListener;
	}

	@Override
	public int getCount()
	{
		return (feeds == null ? 0 : feeds.size());
	}

	@Override
	public Object getItem(int position)
	{
		return (feeds == null ? null : feeds.get(position));
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		WeiboItemView weiboItemView;

		if (convertView == null)
		{
			// A WeiboItemView is created once per row view, gets the listener before createView
			// builds the view, and is stored in the tag for reuse.
			weiboItemView = new WeiboItemView();
			weiboItemView.setClickListener(clickListener);
			convertView = weiboItemView.createView(context, sourceType);
			convertView.setTag(weiboItemView);
		}
		else
		{
			weiboItemView = (WeiboItemView) convertView.getTag();
		}

		try
		{
			// Group id and role are applied after each bind; if an exception is thrown it is
			// printed and the later steps here are skipped.
			weiboItemView.bindWeibo((Moment) getItem(position));
			weiboItemView.setGroupHxId(groupHxId);
			weiboItemView.setGroupRole(groupRole);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}
}
