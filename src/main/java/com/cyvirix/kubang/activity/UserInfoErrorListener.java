package com.cyvirix.kubang.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class UserInfoErrorListener implements Response.ErrorListener {

    final PersonalHomePageActivity activity;

    UserInfoErrorListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes the progress dialog and shows a generic failure toast; the page keeps what it
        // already shows.
        activity.dismissProgressDialog();
        ToastUtils.showRes(R.string.request_failed);
    }

}
