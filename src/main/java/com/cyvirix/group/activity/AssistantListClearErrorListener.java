/*
 * Network-failure counterpart of the clear request: closes the activity's progress dialog and
 * shows the generic request-failed toast, leaving the assistant list untouched.
 */
package com.cyvirix.group.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class AssistantListClearErrorListener implements Response.ErrorListener {
    final GroupRequestListActivity activity;

    AssistantListClearErrorListener(GroupRequestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgressDialog();
        ToastUtils.showToast(R.string.request_failed);
    }
}
