/*
 * Volley error callback for a mention-list load-more request. It ends the list footer's loading
 * state, closes the progress dialog and shows the R.string.nat toast.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class MentionLoadMoreErrorListener implements com.android.volley.Response.ErrorListener {
    final MentionMeActivity activity;
    MentionLoadMoreErrorListener(MentionMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.mListView.stopLoadMore();
        activity.dismissProgressDialog();
        ToastUtils.showToast(R.string.nat);
    }
}
