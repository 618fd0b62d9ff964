/*
 * Shows customer reviews with avatar, name, like state, time, text and an optional nested list of
 * merchant replies. getView builds a ReviewViewHolder once per recycled view, then fills it from
 * the CommentItem at that position. Whether the nested reply list shows comes from expandedFlags,
 * keyed by row position: updateReviews replaces the data, resets every flag to false and
 * refreshes, getView may later set a flag to true, and only updateReviews sets it back.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.CommentItem;
import com.cyvirix.kubang.api.ReplyPost;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户评论adapter
 */
public class ReviewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount requires it to be non-null.
     */
    private ArrayList<CommentItem> reviews;

    // 标记回复是否展开(default false)
    private HashMap<Integer, Boolean> expandedFlags = new HashMap<Integer, Boolean>();

    public ReviewAdapter(ArrayList<CommentItem> reviews, Context context) {
        this.reviews = reviews;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void updateReviews(ArrayList<CommentItem> reviews) {
        setReviews(reviews);
        // One false entry per index, e.g. three reviews give {0:false, 1:false, 2:false}; getView
        // reads these entries.
        for(int i=0;i<reviews.size();i++){
            expandedFlags.put(i,false);
        }
        notifyDataSetChanged();
    }

    private void setReviews(ArrayList<CommentItem> reviews) {
        this.reviews = reviews;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewViewHolder holder;
        if (convertView == null) {
            holder = new ReviewViewHolder(this);
            convertView = inflater.inflate(R.layout.review_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.clientIcon);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_review);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_reviewUser);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
            holder.likeText = (TextView) convertView.findViewById(R.id.tv_like);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);


            holder.replyList = (ListView) convertView.findViewById(R.id.reply_list);
            // Set only when the row is first inflated, so on a recycled row the tag keeps the
            // position it was created for.
            holder.replyList.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ReviewViewHolder) convertView.getTag();
        }

        try {

            CommentItem r = reviews.get(position);
            // A cached note name for the reviewer's user id, when not empty, is shown instead of
            // the name sent with the review.
            String noteName = ContactCache.getNoteName(null, r.getUser_id());
            if(TextUtils.isEmpty(noteName)){
                holder.nameView.setText(r.getName());
            }else {
                holder.nameView.setText(noteName);
            }
            // getIslick of 1 picks the like icon, its label and green text; any other value gets
            // the unlike icon and grey text.
            if (r.getIslick() == 1) {
                holder.likeIcon.setImageResource(R.drawable.review_like);
                holder.likeText.setText("好评");
                holder.likeText.setTextColor(Color.rgb(104, 140, 0));
            } else {
                holder.likeIcon.setImageResource(R.drawable.review_unlike);
                holder.likeText.setText("差评");
                holder.likeText.setTextColor(Color.rgb(102, 102, 102));
            }
            holder.timeView.setText(r.getPost_time());
            holder.contentView.setText(r.getContent());

            // Cancels a still-running avatar load from this view's previous review before starting
            // the new one, so the old image cannot overwrite the new avatar.
            if (holder.loadTask != null && holder.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                holder.loadTask.cancel(true);
            }
            holder.loadTask = ImageLoader.displayWithFallback(r.getIcon(), holder.avatar, R.drawable.default_head1);

            // -----------------回复列表----------------
            Log.i("cyvirix", "回评"+r.getProviderreplyPosts().toString());
            // getProviderreplyPosts must be non-null, as the log line above already calls toString
            // on it.
            List<ReplyPost> replies = r.getProviderreplyPosts();
            for(int i=0;i<replies.size();i++){
                ReplyPost item = replies.get(i);
                // A reply whose user id is "0" or null marks the row expanded, e.g. replies from
                // users "0" and "7" set the flag to true; nothing here sets it back to false.
                if(item != null && ("0".equals(item.getUser_id()) || item.getUser_id()==null)){
                    expandedFlags.put(position,true);
                }
            }

            // The flag is unboxed, so this position needs an entry, either from updateReviews or
            // from the scan above.
            if(expandedFlags.get(position)){
                holder.replyList.setVisibility(View.VISIBLE);
                bindReplies(position, holder, r);
            }else{
                holder.replyList.setVisibility(View.GONE);
            }
            // -----------------------------------

        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here; it is reported and printed, and the
            // partly bound row is returned.
            AppUtils.reportError(context, e);
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Builds a new ReplyAdapter over the review on every bind and sets it on the nested list;
     * failures are reported through AppUtils.reportError.
     */
    private void bindReplies(int position, ReviewViewHolder holder, CommentItem r) {
        try {
            ReplyAdapter adapter = new ReplyAdapter(r, context);
            holder.replyList.setAdapter(adapter);
        } catch (Exception e) {
            AppUtils.reportError(context, e);
            e.printStackTrace();
        }
    }
}
