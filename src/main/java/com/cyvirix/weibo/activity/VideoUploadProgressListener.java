/*
 * Forwards OSS progress for the video upload to sendProgressMsg as a float fraction with a fixed
 * description line; for example, 3,000,000 of 12,000,000 bytes gives 0.25.
 */
package com.cyvirix.weibo.activity;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.cyvirix.kubang.utils.LogUtils;

class VideoUploadProgressListener implements OSSProgressCallback
{
    final SendBroadcastActivity activity;
    VideoUploadProgressListener(SendBroadcastActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize)
    {
        ResumableUploadRequest uploadRequest = (ResumableUploadRequest) request;
        onVideoProgress(uploadRequest, currentSize, totalSize);
    }

    public void onVideoProgress(ResumableUploadRequest request, long currentSize, long totalSize)
    {
        LogUtils.debug("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // Multiplying by 1.0f first makes the division floating-point; long division would turn
        // every value below totalSize into 0.
        activity.sendProgressMsg("发布中,请稍后...", 1.0f * currentSize / totalSize, "正在上传视频");
    }
}
