/*
 * Error callback for a load-more page. It shows the server-busy toast and clears the fragment's
 * loading flag, so the footer and pull-to-refresh can send a new request.
 */
package com.cyvirix.group.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class GroupInfoErrorListener implements Response.ErrorListener {
    final GroupInfoFragment fragment;
    GroupInfoErrorListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(R.string.server_busy);
        fragment.loading = false;
    }
}
