package com.cyvirix.chat.activity;

import android.view.View;
import android.widget.AbsListView;

class UnreadTipScrollListener implements AbsListView.OnScrollListener {

    final ChatActivity activity;
    final int unreadPos;
    final int firstUnreadPos;

    UnreadTipScrollListener(ChatActivity activity, int unreadPos, int firstUnreadPos) {
        this.activity = activity;
        this.unreadPos = unreadPos;
        this.firstUnreadPos = firstUnreadPos;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Once the list has been scrolled up to the message the tip points at, the tip goes away.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (activity.mGroupUnreadTipV.getVisibility() == View.VISIBLE
                && firstVisibleItem <= Math.max(unreadPos, firstUnreadPos)) {
            activity.mGroupUnreadTipV.setVisibility(View.GONE);
        }
    }
}
