/*
 * Adapts a list of ReplyItem objects to rows drawn by WeiboReplyItemView, creating one item view
 * per row view and reusing it through the view's tag.
 */
package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.weibo.model2.ReplyItem;
import com.cyvirix.weibo.view.WeiboReplyItemView;

import java.util.List;

public class SimpleListAdapter extends BaseAdapter
{

	private List<ReplyItem> items;

	private Context context;

	public SimpleListAdapter(Context context, List<ReplyItem> items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// For a null list this returns the Integer 0, but getCount then reports 0 rows, so list
		// views do not ask for items.
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		WeiboReplyItemView replyItemView;

		if (convertView == null)
		{
			replyItemView = new WeiboReplyItemView();

			convertView = replyItemView.createView(context);
			convertView.setTag(replyItemView);
		}
		else
		{
			replyItemView = (WeiboReplyItemView) convertView.getTag();
		}

		try
		{
			// A failed bind is only printed, and the row view is still returned.
			replyItemView.bindReply((ReplyItem) getItem(position));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}
}
