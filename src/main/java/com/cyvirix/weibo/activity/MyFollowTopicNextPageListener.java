/*
 * Adds a next page of topics to MyFollowTopicActivity. It ends the load-more state and parses the
 * reply into TopicListResponse. On code "000" it stores the new timestamp and adds the items.
 * Other codes go to AppUtils.handleApiErrorNoCallback, and any exception is printed and dropped.
 */
package com.cyvirix.weibo.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.adapter.TopicAdapter;
import com.cyvirix.weibo.model2.TopicListResponse;

class MyFollowTopicNextPageListener implements Response.Listener<String>
{
    final MyFollowTopicActivity activity;
    MyFollowTopicNextPageListener(MyFollowTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response)
    {
        try
        {
            activity.xlv_my_topic.stopLoadMore();
            activity.dismissProgressDialog();

            String jsonApiResponse = AppUtils.ensureJson(response);

            TopicListResponse rsp = new Gson().fromJson(jsonApiResponse, TopicListResponse.class);
            String code = rsp.getCode();
            if ("000".equals(code))
            {
                activity.timestamp = rsp.getTimestamp();
                // If no first page has filled topicDataList yet, this page becomes the list and
                // gets a new adapter. Otherwise the items are appended and the existing adapter is
                // notified, which works because that adapter was built on this same list object.
                if (activity.topicDataList == null) {
                    activity.topicDataList = rsp.getData();
                    activity.adapter = new TopicAdapter(activity, activity.topicDataList);
                    activity.xlv_my_topic.setAdapter(activity.adapter);
                }
                else {
                    activity.topicDataList.addAll(rsp.getData());
                    activity.adapter.notifyDataSetChanged();
                }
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
