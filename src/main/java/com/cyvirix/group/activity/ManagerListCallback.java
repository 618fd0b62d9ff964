/*
 * Callback for the manager list request. A non-null response replaces the activity's adapter with
 * one over the returned data and attaches it, and an empty list also removes the header view.
 * Errors are ignored.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.GroupListResponse;

class ManagerListCallback extends ResultCallback<GroupListResponse> {
    final GroupMangerListActivity activity;

    ManagerListCallback(GroupMangerListActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(GroupListResponse response) {
        if (response != null) {
            this.activity.adapter = new ManagerListAdapter(this.activity, response.getData());
            this.activity.listView.setAdapter(this.activity.adapter);
            if (this.activity.adapter.getCount() == 0) {
                this.activity.listView.removeHeaderView(this.activity.headV);
            }
        }
    }

    public void onError(String errorMsg) {
    }
}
