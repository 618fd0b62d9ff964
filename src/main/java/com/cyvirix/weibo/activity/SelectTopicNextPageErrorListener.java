/*
 * When a load-more request on SelectTopicActivity fails, shows the network error toast, ends the
 * load-more state of xlv_topic and hides the progress dialog, keeping the pages already loaded.
 */
package com.cyvirix.weibo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class SelectTopicNextPageErrorListener implements Response.ErrorListener
{
    final SelectTopicActivity activity;

    SelectTopicNextPageErrorListener(SelectTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        ToastUtils.showToast(R.string.net_work_error);
        activity.xlv_topic.stopLoadMore();
        activity.dismissProgressDialog();
    }
}
