/*
 * Error callback for the refresh request. It shows the server-busy toast and clears loading so a
 * later pull or footer tap can retry; the list keeps what it showed before.
 */
package com.cyvirix.group.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class GroupInfoRefreshErrorListener implements Response.ErrorListener {
    final GroupInfoFragment fragment;

    GroupInfoRefreshErrorListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(R.string.server_busy);
        fragment.loading = false;
    }
}
