/*
 * Receives the result of the resumable OSS video upload for SendBroadcastActivity. The untyped SDK
 * callbacks are cast to the resumable types and forwarded. On success it creates a fresh VideoData
 * on activity.uploadedVideo holding the upload location, the duration, the file size and the
 * thumbnail bitmap's dimensions. It then posts UPLOAD_VIDEO_SUCCESS so the handler starts the
 * thumbnail upload. On failure it logs the exceptions and posts UPLOAD_VIDEO_ERROR for the
 * handler's retry logic.
 */
package com.cyvirix.weibo.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.weibo.model2.VideoData;

class VideoUploadCompletedCallback implements OSSCompletedCallback
{
    final SendBroadcastActivity activity;
    final OSS ossClient;
    /**
     * objectKey only builds the presigned URL that is logged; the stored video URL comes from the
     * result's location.
     */
    final String objectKey;

    VideoUploadCompletedCallback(SendBroadcastActivity activity,OSS ossClient,String objectKey)
    {
        this.activity = activity;
        this.ossClient = ossClient;
        this.objectKey = objectKey;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException)
    {
        ResumableUploadRequest uploadRequest = (ResumableUploadRequest) request;
        onVideoUploadFailure(uploadRequest, clientException, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result)
    {
        ResumableUploadRequest uploadRequest = (ResumableUploadRequest) request;
        ResumableUploadResult uploadResult = (ResumableUploadResult) result;
        onVideoUploadSuccess(uploadRequest, uploadResult);
    }

    public void onVideoUploadSuccess(ResumableUploadRequest request, ResumableUploadResult result)
    {
        LogUtils.debug("resumableUpload", "success!");
        String videoURL = ossClient.presignPublicObjectURL(AppConfig.getPayAppKey(), objectKey);
        LogUtils.debug("resumableUpload", "videoURL=" + videoURL);
        LogUtils.debug("resumableUpload", "result.getLocation()=" + result.getLocation());

        // A new VideoData replaces any earlier one, so a repeated upload starts from fresh values.
        // The thumbnail callback later adds its URL to this same object.
        activity.uploadedVideo = new VideoData();
        activity.uploadedVideo.setVideoUrl(result.getLocation());
        activity.uploadedVideo.setLength("" + activity.videoDuration);
        activity.uploadedVideo.setSize("" + activity.videoFileSize);
        // Width and height are read from bp_videoThumb, so that bitmap has to be set before the
        // upload completes or this line throws NullPointerException.
        activity.uploadedVideo.setWide("" + activity.bp_videoThumb.getWidth());
        activity.uploadedVideo.setHigh("" + activity.bp_videoThumb.getHeight());

        activity.mHandler.sendEmptyMessage(SendBroadcastActivity.UPLOAD_VIDEO_SUCCESS);
    }

    public void onVideoUploadFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException)
    {
        // 请求异常
        if (clientException != null)
        {
            // 本地异常如网络异常等
            clientException.printStackTrace();
        }
        if (serviceException != null)
        {
            // 服务异常
            LogUtils.error("ErrorCode", serviceException.getErrorCode());
            LogUtils.error("RequestId", serviceException.getRequestId());
            LogUtils.error("HostId", serviceException.getHostId());
            LogUtils.error("RawMessage", serviceException.getRawMessage());

        }

        // Client and service failures post the same message; the handler uploads the whole video
        // again while retry_times allows.
        activity.mHandler.sendEmptyMessage(SendBroadcastActivity.UPLOAD_VIDEO_ERROR);
    }
}
