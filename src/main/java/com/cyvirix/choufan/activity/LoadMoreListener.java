/*
 * Handles the list's load-more event by checking which adapter the list shows and loading the next
 * comment page for that set; pull-to-refresh does nothing.
 */
package com.cyvirix.choufan.activity;

import android.widget.ListAdapter;

import com.cyvirix.kubang.views.XListViewListener;

class LoadMoreListener
    implements XListViewListener
{

    final RiceInfoActivity activity;

    LoadMoreListener(RiceInfoActivity riceinfoactivity)
    {
        activity = riceinfoactivity;
    }

    @Override
    public void onXLoadMore()
    {
        // Adapters are compared by identity, so when the list shows another adapter, such as
        // nearPeopleAdapter, load-more is ignored.
        ListAdapter listadapter = activity.mListView.getWrappedAdapter();
        if (listadapter != null)
            if (listadapter == activity.sysCommentAdapter)
                activity.loadComment(true, false);
            else
            if (listadapter == activity.allCommentAdapter)
                activity.loadComment(false, false);
    }

    @Override
    public void onXRefresh()
    {
    }
}
