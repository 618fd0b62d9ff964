/*
 * When a topic list refresh fails, shows the network error toast, hides the progress dialog and
 * ends the pull-to-refresh state of xlv_my_topic so its spinner stops.
 */
package com.cyvirix.weibo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class MyFollowTopicErrorListener  implements Response.ErrorListener
{
    final MyFollowTopicActivity activity;

    MyFollowTopicErrorListener(MyFollowTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        ToastUtils.showToast(R.string.net_work_error);
        activity.dismissProgressDialog();
        activity.xlv_my_topic.stopRefresh();

    }
}
