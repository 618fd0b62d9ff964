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
        // The map from the error handler is ignored. The stored arguments are resent with a final
        // true.
        publisher.activity.publishWeibo(publisher.content, publisher.videoUrl, publisher.imageUrls, publisher.atUsers, publisher.location, publisher.topicTags, publisher.flags, publisher.extra, true);
    }
}
