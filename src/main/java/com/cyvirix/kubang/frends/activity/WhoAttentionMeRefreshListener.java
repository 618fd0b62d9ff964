/*
 * Pull-to-refresh resets paging to page one before fetching. Load-more fetches whatever page
 * page_num already points to.
 */
package com.cyvirix.kubang.frends.activity;

import com.cyvirix.kubang.views.XListViewListener;

class WhoAttentionMeRefreshListener implements XListViewListener {
    final WhoAttentionMeActivity activity;

    WhoAttentionMeRefreshListener(WhoAttentionMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onXRefresh() {
        activity.page_num = 1;
        activity.getFuns();
    }

    @Override
    public void onXLoadMore() {
        activity.getFuns();
    }
}
