/*
 * Forwards OSS progress callbacks for an image or video-thumbnail upload to
 * SendBroadcastActivity.sendProgressMsg, as a fraction plus a line naming what is being uploaded.
 */
package com.cyvirix.weibo.activity;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;

class ImageUploadProgressListener implements OSSProgressCallback
{
    final SendBroadcastActivity activity;
    final int uploadType;//1:image 2:video thumbnail

    ImageUploadProgressListener(SendBroadcastActivity activity, int uploadType)
    {
        this.activity = activity;
        this.uploadType = uploadType;
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize)
    {
        ResumableUploadRequest uploadRequest = (ResumableUploadRequest) request;
        onProgressUpdate(uploadRequest, currentSize, totalSize);
    }

    public void onProgressUpdate(ResumableUploadRequest request, long currentSize, long totalSize)
    {
        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // For images, the 1-based number shown comes from curOptImgIndex, so index 2 shows the
        // third picture. The fraction uses float division, so 512 of 1024 bytes gives 0.5.
        if (uploadType == SendBroadcastActivity.UPLOAD_IMG_TYPE_IMG)
        {
            activity.sendProgressMsg("发布中,请稍后...", currentSize * 1.0f / totalSize, "正在上传第" + (activity.curOptImgIndex + 1) + "张图片");
        }
        else
        {
            activity.sendProgressMsg("发布中,请稍后...", currentSize * 1.0f / totalSize, "正在上传视频缩略图");
        }
    }
}
