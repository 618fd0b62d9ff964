/*
 * Refreshes the topic list of SelectTopicActivity from a first-page response. After ending the
 * dialog and refresh state, it parses the reply into MomentBase. On code "000" it replaces the
 * contents of topicDataList in place and notifies the existing adapter.
 */
package com.cyvirix.weibo.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.MomentBase;

class SelectTopicFirstPageListener implements Response.Listener<String>
{
    final SelectTopicActivity activity;

    SelectTopicFirstPageListener(SelectTopicActivity activity)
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
            activity.xlv_topic.stopRefresh();

            MomentBase rsp = new Gson().fromJson(jsonApiResponse, MomentBase.class);
            String code = rsp.getCode();
            if ("000".equals(code))
            {

                activity.timestamp = rsp.getTimestamp();
                // Calling clear and then addAll keeps the same list object the adapter holds, so
                // notifyDataSetChanged is enough. On a non-"000" code the old items stay.
                activity.topicDataList.clear();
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
