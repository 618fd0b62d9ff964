/*
 * Adapts a list of MentionMeBean items to rows drawn by MentionMeItemView, passing the NoticeType
 * fixed at construction into every bind. The list is kept by reference, and a null list counts as
 * empty.
 */
package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.weibo.activity.NoticeType;
import com.cyvirix.weibo.model2.MentionMeBean;
import com.cyvirix.weibo.view.MentionMeItemView;

import java.util.List;

public class MentionMeAdapter extends BaseAdapter
{
    private List<MentionMeBean> items;

    private Context context;
    private NoticeType noticeType;

    public MentionMeAdapter(List<MentionMeBean> items, Context context, NoticeType noticeType)
    {
        this.items = items;
        this.context = context;
        this.noticeType = noticeType;
    }

    @Override
    public int getCount()
    {
        return (items == null ? 0 : items.size());
    }

    @Override
    public Object getItem(int position)
    {
        return (items == null ? null : items.get(position));
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	MentionMeItemView itemView; 

        // A MentionMeItemView is made once per row view and recovered from the tag when the view is
        // reused.
        if (convertView == null){
        	itemView = new MentionMeItemView();

        	convertView = itemView.createView(context);
            convertView.setTag(itemView);
        } else {
        	itemView = (MentionMeItemView) convertView.getTag();
        }

        try
        {
            // A bind that throws is only printed, and the reused view is still returned with
            // whatever it showed before.
            itemView.bind((MentionMeBean) getItem(position),noticeType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return convertView;
    }
}
