/*
 * On a failed refresh request, ends the list's refresh indicator, toasts the generic failure text
 * and closes the progress dialog, keeping the current rows and lastId.
 */
package com.cyvirix.group.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class AssistantListRefreshErrorListener implements Response.ErrorListener {
    final GroupRequestListActivity activity;

    AssistantListRefreshErrorListener(GroupRequestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.listView.stopRefresh();
        ToastUtils.showToast(R.string.request_failed);
        activity.dismissProgressDialog();
    }
}
