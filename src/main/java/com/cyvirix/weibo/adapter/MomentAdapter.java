package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.weibo.activity.NoticeType;
import com.cyvirix.weibo.model2.MentionMeBean;
import com.cyvirix.weibo.view.WeiboItemView2;

import java.util.List;

public class MomentAdapter extends BaseAdapter
{
    private List<MentionMeBean> items;

    private Context context;
    private NoticeType listener;

    public MomentAdapter(List<MentionMeBean> articles, Context context, NoticeType listener)
    {
        this.items = articles;
        this.context = context;
        this.listener = listener;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	WeiboItemView2 weiboItemView; 

        // A WeiboItemView2 is made once per row view and recovered from the tag when the view is
        // reused.
        if (convertView == null){
        	weiboItemView = new WeiboItemView2();

        	convertView = weiboItemView.createView(context);
            convertView.setTag(weiboItemView);
        } else {
        	weiboItemView = (WeiboItemView2) convertView.getTag();
        }

        try
        {
            // Bind errors are printed and swallowed; the row is still returned, possibly with the
            // previous item's content.
            weiboItemView.bind((MentionMeBean) getItem(position),listener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return convertView;
    }
}
