/*
 * Adapts a list of TopicBean objects to topic_item rows showing an icon, a title and content text.
 * The views are cached in a TopicHolder stored in each row's tag. A null list counts as empty.
 */
package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvirix.kubang.R;
import com.cyvirix.weibo.model2.TopicBean;

import java.util.List;

public class TopicAdapter extends BaseAdapter
{

    private List<TopicBean> topics;
    private Context context;
    private LayoutInflater inflater;

    public TopicAdapter(Context context,List<TopicBean> topics){
        this.topics = topics;
        this.context = context;
        // The inflater is created once and reused for every new row.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        return topics==null?0:topics.size();
    }

    @Override
    public Object getItem(int position)
    {
        // No null check here; getCount reports 0 for a null list, so list views do not request
        // items then.
        return topics.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        TopicHolder holder;

        if (convertView == null) {
            holder = new TopicHolder(this);
            // Inflating against the parent without attaching it gives the row the parent's layout
            // params and leaves attaching to the list view.
            convertView = inflater.inflate(R.layout.topic_item,parent,false);
            holder.icon = (ImageView) convertView.findViewById(R.id.topic_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.topic_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.topic_item_content);

            convertView.setTag(holder);
        } else {
            holder = (TopicHolder) convertView.getTag();
        }
        try
        {
            TopicBean topicBean = (TopicBean) getItem(position);
            // Glide loads the icon from the topic's icon value and shows the camera drawable if
            // loading fails.
            Glide.with(context).load(topicBean.getTopicIcon()).error(R.drawable.photo_button_camera).into(holder.icon);
            holder.title.setText(topicBean.getTopicTitle());
            holder.content.setText(topicBean.getTopicContent());
        }
        catch (Exception e)
        {
            // A failure part way through is only printed, so the row may show a mix of new and old
            // values.
            e.printStackTrace();
        }

        return convertView;
    }

}
