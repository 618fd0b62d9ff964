/*
 * Handles a follower-page response by stopping both list indicators first. On page one it clears
 * the adapter, so a refresh replaces the list rather than appending to it.
 */
package com.cyvirix.kubang.frends.activity;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.WhoAttentionMeBean;
import com.cyvirix.kubang.net.ResultCallback;

class WhoAttentionMeListCallback extends ResultCallback<WhoAttentionMeBean> {
    final WhoAttentionMeActivity activity;

    WhoAttentionMeListCallback(WhoAttentionMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WhoAttentionMeBean obj) {
        activity.lv.stopRefresh();
        activity.lv.stopLoadMore();
        if (activity.page_num == 1) {
            activity.adapter.clear();
        }
        if (obj != null && obj.list != null) {
            // page_num advances only when a list arrives, so a null reply leaves the next request
            // on the same page. For example, after page 1 loads, the next load-more asks for page
            // 2.
            activity.page_num += 1;
            activity.adapter.addItems(obj.list);
            activity.adapter.notifyDataSetChanged();
        }
        if (activity.adapter.getCount() == 0) {
            activity.lv.setEmptyView(activity.findViewById(R.id.aty_public_ErrorView));
        }
    }

    @Override
    public void onError(String errorString) {
        activity.lv.stopRefresh();
        activity.lv.stopLoadMore();
    }
}
