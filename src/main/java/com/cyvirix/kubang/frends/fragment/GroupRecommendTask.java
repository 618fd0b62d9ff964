/*
 * Runs on the network executor: it fetches recommended groups with fixed arguments and posts a
 * GroupRecommendResultTask to the main handler, so views are updated on that handler's thread.
 */
package com.cyvirix.kubang.frends.fragment;

import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

class GroupRecommendTask implements Runnable {
    final GroupListCallback callback;

    GroupRecommendTask(GroupListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final ResponseHolder<List<GroupSummary>> result = ApiRequests.getRecommendGroups(1, 3, "tuijian");
            KzhuoApplication.getMainHandler().post(new GroupRecommendResultTask(this, result));
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception no result task is posted, so only progress and the refresh indicator
            // are cleared, and footers and the adapter stay as they were.
            KzhuoApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.fragment.dismissProgressDialog();
                    callback.fragment.listView.stopRefresh();
                }
            });
        }
    }
}
