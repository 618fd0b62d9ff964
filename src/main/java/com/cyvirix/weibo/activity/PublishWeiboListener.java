/*
 * Handles the server reply to a publish request from SendBroadcastActivity. On code "000" it shows
 * a success toast, finishes the activity and stamps the returned message id and publisherType onto
 * activity.weiboBean. It then posts that bean on the EventBus so other screens can update. On any
 * other code it hands the error to AppUtils.handleApiError with a PublishRetryCallback, which
 * resends the stored fields.
 */
package com.cyvirix.weibo.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.weibo.model2.PublishResponse;
import com.cyvirix.weibo.event.WeiboDataHolder;
import com.cyvirix.weibo.event.WeiboItemHolder;
import com.cyvirix.weibo.event.WeiboPayloadHolder;

import de.greenrobot.event.EventBus;

class PublishWeiboListener implements Response.Listener<String>
{
    final SendBroadcastActivity activity;
    /**
     * These fields are kept so PublishRetryCallback can resend the same post; within onResponse
     * only groupId and publisherType are read.
     */
    final String isGroup;
    final String groupId;
    final String content;
    final String atUserIds;
    final String topicTags;
    final String imageUrls;
    final int picCount;
    final String videos;
    final String publisherType;

    PublishWeiboListener(
            SendBroadcastActivity activity,
            String publisherType,
            String groupId,
            String isGroup,
            String content,
            String atUserIds,
            String topicTags,
            String imageUrls,
            int picCount,
            String videos)
    {
        this.activity = activity;
        this.publisherType=publisherType;
        this.groupId=groupId;
        this.isGroup = isGroup;
        this.content = content;
        this.atUserIds = atUserIds;
        this.topicTags = topicTags;
        this.imageUrls = imageUrls;
        this.picCount = picCount;
        this.videos = videos;
    }

    @Override
    public void onResponse(String response)
    {
        // The progress dialog is dismissed before parsing, so it closes whether or not the reply
        // parses.
        activity.dismissProgressDialog();
        try
        {
            String jsonApiResponse = AppUtils.ensureJson(response);
            PublishResponse rsp = new Gson().fromJson(jsonApiResponse, PublishResponse.class);
            String code = rsp.getCode();
            if ("000".equals(code))
            {
                ToastUtils.showSuccessToast("发送成功");
                // finish() only asks for the activity to close, so weiboBean and et_content can
                // still be read in the lines that follow.
                activity.finish();
                activity.weiboBean.setMsgId(rsp.getData());

                activity.weiboBean.setPublisherType(publisherType);
                //有话题时更新话题数据
                if (activity.et_content.getTopicList().size() > 0)
                    EventBus.getDefault().post(new WeiboDataHolder(activity.weiboBean));
                //更新用户微博显示
                if (TextUtils.isEmpty(groupId))
                    EventBus.getDefault().post(new WeiboPayloadHolder(activity.weiboBean));
                else
                    EventBus.getDefault().post(new WeiboItemHolder(activity.weiboBean));
            }
            else
            {
                AppUtils.handleApiError(activity, code, rsp.getMsg(), new PublishRetryCallback(this));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
