/*
 * Adds a next page of topics to SelectTopicActivity. It ends the load-more state and parses the
 * reply into MomentBase. On code "000" it stores the new timestamp, adds the items to
 * topicDataList and notifies the adapter. Unlike the MyFollowTopic version, it uses topicDataList
 * and adapter without checking them for null.
 */
package com.cyvirix.weibo.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.MomentBase;

class SelectTopicNextPageListener implements Response.Listener<String>
{
    final SelectTopicActivity activity;

    SelectTopicNextPageListener(SelectTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response)
    {
        try
        {
            String jsonApiResponse = AppUtils.ensureJson(response);
            activity.dismissProgressDialog();
            activity.xlv_topic.stopLoadMore();

            MomentBase rsp = new Gson().fromJson(jsonApiResponse, MomentBase.class);
            String code = rsp.getCode();
            if ("000".equals(code))
            {
                activity.timestamp = rsp.getTimestamp();
                // Items are appended rather than replaced, so earlier pages stay in the list.
                activity.topicDataList.addAll(rsp.getData());
                activity.adapter.notifyDataSetChanged();
            }
            else
            {
                AppUtils.handleApiErrorNoCallback(activity, code, rsp.getMsg());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
