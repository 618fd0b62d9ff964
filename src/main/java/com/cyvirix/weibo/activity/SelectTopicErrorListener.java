/*
 * When a SelectTopicActivity topic refresh fails, shows the network error toast, ends the
 * pull-to-refresh state of xlv_topic and hides the progress dialog, so the list stops showing its
 * spinner.
 */
package com.cyvirix.weibo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class SelectTopicErrorListener implements Response.ErrorListener
{
    final SelectTopicActivity activity;

    SelectTopicErrorListener(SelectTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        ToastUtils.showToast(R.string.net_work_error);
        activity.xlv_topic.stopRefresh();
        activity.dismissProgressDialog();
    }
}
