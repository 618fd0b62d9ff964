/*
 * Holds a review row's views, filled by ReviewAdapter.getView when the row is inflated, plus the
 * avatar load task so a running load can be cancelled when the row is reused.
 */
package com.cyvirix.kubang.adapter;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.utils.ImageLoadTask;

/**
 * 点评ViewHolder
 */
class ReviewViewHolder {
    public TextView timeView;
    public ImageView avatar;
    public TextView nameView;
    public TextView likeText;
    public ImageView likeIcon;
    public TextView contentView;
    public ListView replyList;

    // 图片加载task
    public ImageLoadTask loadTask;
    final ReviewAdapter owner;

    ReviewViewHolder(final ReviewAdapter owner) {
        this.owner = owner;
    }
}
