/*
 * Starts the next page of charge records when scrolling stops at the end of the list. onScroll
 * records whether the last item is visible. When scrolling turns idle at the bottom and the
 * fragment still allows more, onScrollStateChanged advances the page, shows the footer and
 * requests a refresh.
 */
package com.cyvirix.kubang.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class EndlessScrollListener implements OnScrollListener {

    private boolean atBottom;

    final RecordDetailFragment fragment;

    EndlessScrollListener(RecordDetailFragment recordDetailFragment) {

        fragment = recordDetailFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (atBottom && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (fragment.canLoadMore) {// 加载更多
                fragment.page++;
                fragment.loadMoreView.setVisibility(View.VISIBLE);
                fragment.refreshPage(1);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Example: first item 8 plus 4 visible equals a total of 12, so this is the bottom. Lists
        // of five items or fewer never count as at the bottom.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount > 5) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

}
