/*
 * Error callback for a moment deletion. It closes the progress dialog that deleteMessage opened
 * before sending, then shows the server-busy toast.
 */
package com.cyvirix.group.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class DeleteMomentErrorListener implements Response.ErrorListener {
    final GroupInfoFragment fragment;
    DeleteMomentErrorListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.dismissProgressDialog();
        ToastUtils.showToast(R.string.server_busy);
    }
}
