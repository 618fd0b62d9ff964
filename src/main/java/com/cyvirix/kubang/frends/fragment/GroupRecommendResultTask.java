/*
 * Applies a recommendation result to GroupFragment, where only code "000" counts as success. On
 * success, a non-empty list fills the recommendations and shows the search footer, and an empty
 * one hides it. Any other result is reported, and if no rows are shown the empty-list footer is
 * attached. Every path ends by dismissing progress and stopping the refresh.
 */
package com.cyvirix.kubang.frends.fragment;

import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.List;

class GroupRecommendResultTask implements Runnable {
    final GroupRecommendTask task;
    final ResponseHolder result;

    GroupRecommendResultTask(GroupRecommendTask task, ResponseHolder result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result != null && "000".equals(result.code)) {
            // An empty list hides the search footer and leaves the adapter's rows as they were.
            if (result.data != null && ((List) result.data).size() > 0) {
                task.callback.fragment.adapter.setRecommendedGroups((List) result.data);
                task.callback.fragment.footerView.setVisibility(View.VISIBLE);
                task.callback.fragment.adapter.notifyDataSetChanged();
            } else {
                task.callback.fragment.footerView.setVisibility(View.GONE);
            }
        } else {
            if (result != null) {
                // Exceptions from error reporting or the footer changes are caught and printed, so
                // the cleanup at the end still runs.
                try {
                    AppUtils.handleApiErrorNoCallback(task.callback.fragment.hostActivity, result.code, result.message);
                    if (task.callback.fragment.adapter.getCount() <= 0) {
                        // Removing before adding keeps the empty footer from being attached twice
                        // across repeated failures.
                        task.callback.fragment.listView.removeFooterView(task.callback.fragment.emptyFooterView);
                        task.callback.fragment.listView.addFooterView(task.callback.fragment.emptyFooterView);
                        task.callback.fragment.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                // getResources needs the fragment to be attached, so the toast is skipped
                // otherwise; the footer step still runs.
                if (task.callback.fragment.isAdded()) {
                    ToastUtils.show(task.callback.fragment.getResources().getString(R.string.snsdk_author_auth_connect_error));
                }
                if (task.callback.fragment.adapter.getCount() <= 0) {
                    task.callback.fragment.listView.removeFooterView(task.callback.fragment.emptyFooterView);
                    task.callback.fragment.listView.addFooterView(task.callback.fragment.emptyFooterView);
                    task.callback.fragment.adapter.notifyDataSetChanged();
                }
            }
        }
        task.callback.fragment.dismissProgressDialog();
        task.callback.fragment.listView.stopRefresh();
    }
}
