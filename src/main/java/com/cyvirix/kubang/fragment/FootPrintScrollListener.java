/*
 * Requests the next footprint page when scrolling comes to rest with the last list item visible.
 * onScroll records whether the bottom is visible, and onScrollStateChanged acts on that flag only
 * when the state becomes idle.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;

class FootPrintScrollListener implements AbsListView.OnScrollListener {
    final FootPrintFragment fragment;

    FootPrintScrollListener(FootPrintFragment fragment) {
        this.fragment = fragment;
    }

    private boolean atBottom;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (atBottom) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                // The indicator is shown first. A new page is only requested when no load task
                // exists or the current one is not running, so repeated idle events don't start
                // overlapping loads.
                if (fragment.loadTask == null || fragment.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                    fragment.loadNextPage(1);

                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // For example, first visible 10 plus 5 visible equals a total of 15, so the list is at the
        // bottom. An empty list also counts, because 0 + 0 == 0.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

}
