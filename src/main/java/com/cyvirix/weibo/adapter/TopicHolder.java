/*
 * Caches one topic row's icon, title and content views, together with the adapter that created the
 * holder.
 */
package com.cyvirix.weibo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TopicHolder
{
    public ImageView icon;
    public TextView title;
    public TextView content;

    final TopicAdapter owner;

    TopicHolder(TopicAdapter adapter)
    {
        this.owner = adapter;
    }
}
