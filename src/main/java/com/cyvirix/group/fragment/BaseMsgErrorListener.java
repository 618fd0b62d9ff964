/*
 * Volley error callback for the pin request sent by pinMessage. Any network or server failure
 * shows the server-busy toast, and the stored fragment is never read here.
 */
package com.cyvirix.group.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class BaseMsgErrorListener implements Response.ErrorListener {
    final GroupInfoFragment fragment;
    BaseMsgErrorListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(R.string.server_busy);
    }
}
