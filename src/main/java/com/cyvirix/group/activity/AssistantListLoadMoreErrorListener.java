/*
 * On a failed load-more request, ends the list's load-more indicator, toasts the generic failure
 * text and closes the progress dialog; lastId and the list stay unchanged.
 */
package com.cyvirix.group.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class AssistantListLoadMoreErrorListener implements Response.ErrorListener {
    final GroupRequestListActivity activity;

    AssistantListLoadMoreErrorListener(GroupRequestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.listView.stopLoadMore();
        ToastUtils.showToast(R.string.request_failed);
        activity.dismissProgressDialog();
    }
}
