/*
 * Lists the replies attached to one CommentItem as single text rows. Each bind fetches the reply
 * list again from the review, writes the reply into the shared replies and currentReply fields,
 * builds an HTML line from fixed labels, the review's name and the reply content, and attaches a
 * ReplyClickListener holding that reply.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.CommentItem;
import com.cyvirix.kubang.api.ReplyPost;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;

    CommentItem review;
    /**
     * 每个评论项对应的回复项
     */
    ReplyPost currentReply;
    List<ReplyPost> replies;

    public ReplyAdapter(CommentItem review, Context context) {
        this.review = review;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reply_item, null);
            holder = new ReplyViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // Failures such as a position past the reply list are caught and printed, and the row
        // keeps its earlier text.
        try {

            // replies and currentReply are overwritten on every bind, so they reflect only the
            // last row drawn; the listener below keeps its own reference to the reply.
            replies = review.getProviderreplyPosts();
            currentReply = replies.get(position);

            convertView.setOnClickListener(new ReplyClickListener(this, currentReply));
            holder.firstView.setText(Html.fromHtml("<font size='10sp'></font><font color='#4672A9'>商户</font><font size='11sp'></font><font color='#666666'>回复</font></font><font size='10sp'></font><font color='#4672A9'>"+review.getName()+"</font></font><font size='11sp'></font><font color='#666666'>:"+currentReply.getContent()+"</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return review.getProviderreplyPosts().get(position);
    }

    @Override
    public int getCount() {
        // The review's reply list must be non-null; its size is the row count.
        return review.getProviderreplyPosts().size();
    }
}
