/*
 * Handles a first-page response for MyFollowTopicActivity. It ends the dialog and refresh state,
 * then parses the JSON into TopicListResponse. On code "000" it replaces the list and attaches a
 * new TopicAdapter built on it; other codes go to AppUtils.handleApiErrorNoCallback.
 */
package com.cyvirix.weibo.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.adapter.TopicAdapter;
import com.cyvirix.weibo.model2.TopicListResponse;

class MyFollowTopicFirstPageListener implements Response.Listener<String>
{
    final MyFollowTopicActivity activity;
    MyFollowTopicFirstPageListener(MyFollowTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {

            // The dialog and refresh state are cleared before parsing, so they end even when
            // parsing throws and the catch swallows the exception.
            activity.dismissProgressDialog();
            activity.xlv_my_topic.stopRefresh();

            String jsonApiResponse = AppUtils.ensureJson(response);
            TopicListResponse rsp = new Gson().fromJson(jsonApiResponse, TopicListResponse.class);
            String code = rsp.getCode();


            if ("000".equals(code)) {
                // The timestamp is kept on the activity; the next-page listener overwrites it too.
                activity.timestamp = rsp.getTimestamp();
                activity.topicDataList = rsp.getData();
                activity.adapter = new TopicAdapter(activity, activity.topicDataList);
                activity.xlv_my_topic.setAdapter(activity.adapter);
            }
            else {
                AppUtils.handleApiErrorNoCallback(activity, code, rsp.getMsg());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
