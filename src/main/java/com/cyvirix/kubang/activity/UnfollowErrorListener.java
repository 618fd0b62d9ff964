/*
 * Volley error handler for the unfollow request from PersonalHomePageActivity. It closes the
 * progress dialog and shows the shared request-failed toast, leaving the follow state unchanged.
 */
package com.cyvirix.kubang.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class UnfollowErrorListener implements Response.ErrorListener {

    final PersonalHomePageActivity activity;

    UnfollowErrorListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgressDialog();
        ToastUtils.showRes(R.string.request_failed);
    }

}
