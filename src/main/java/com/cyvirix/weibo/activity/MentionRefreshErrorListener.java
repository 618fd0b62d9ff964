/*
 * Volley error callback for a mention-list refresh. It ends the pull-to-refresh header, closes the
 * progress dialog and shows the R.string.nat toast.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class MentionRefreshErrorListener implements com.android.volley.Response.ErrorListener {
    final MentionMeActivity activity;
    MentionRefreshErrorListener(MentionMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.mListView.stopRefresh();
        activity.dismissProgressDialog();
        ToastUtils.showToast(R.string.nat);
    }
}
