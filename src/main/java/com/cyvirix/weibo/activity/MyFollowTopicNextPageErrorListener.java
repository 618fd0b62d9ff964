/*
 * When a load-more request on the followed-topic list fails, shows the network error toast, hides
 * the progress dialog and ends the load-more state of xlv_my_topic, leaving the loaded items as
 * they are.
 */
package com.cyvirix.weibo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class MyFollowTopicNextPageErrorListener implements Response.ErrorListener
{
    final MyFollowTopicActivity activity;
    MyFollowTopicNextPageErrorListener(MyFollowTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        ToastUtils.showToast(R.string.net_work_error);
        activity.dismissProgressDialog();
        activity.xlv_my_topic.stopLoadMore();
    }
}
