/*
 * Retry action passed to AppUtils.handleApiError after a failed publish. It calls publishWeibo
 * again with the post fields stored in the PublishWeiboListener and true as the final argument.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class PublishRetryCallback implements MapCallback
{
    final PublishWeiboListener publisher;

    PublishRetryCallback(PublishWeiboListener publisher)
    {
        this.publisher = publisher;
    }

    @Override
    public void handleParams(Map<String, Object> map)
    {
        publisher.activity.publishWeibo(publisher.isGroup, publisher.groupId, publisher.content, publisher.atUserIds, publisher.topicTags, publisher.imageUrls, publisher.picCount, publisher.videos, true);
    }
}
