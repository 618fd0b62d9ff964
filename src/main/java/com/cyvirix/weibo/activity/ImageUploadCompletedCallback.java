/*
 * Receives the result of one resumable OSS image upload and turns it into a handler message for
 * SendBroadcastActivity. The untyped SDK methods onSuccess and onFailure cast their arguments to
 * the resumable types and forward them to onUploadSuccess or onUploadFailure. On success it builds
 * a public URL for the stored object. That URL becomes either the video thumbnail URL on
 * activity.uploadedVideo or a new PicInfo appended to activity.uploadedImages. Both paths post
 * UPLOAD_IMG_SUCCESS or UPLOAD_IMG_ERROR with uploadType in arg1, so SendBroadcastHandler can
 * choose the next upload, a retry or publishing.
 */
package com.cyvirix.weibo.activity;

import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.weibo.model.PicInfo;

class ImageUploadCompletedCallback implements OSSCompletedCallback
{
    final SendBroadcastActivity activity;
    final OSS ossClient;
    final String objectKey;
    final int uploadType;//1:image 2:video thumbnail
    /**
     * localPath, imageWidth and imageHeight are read only in the image branch of onUploadSuccess,
     * to fill the PicInfo metadata.
     */
    final String localPath;
    final int imageWidth;
    final int imageHeight;

    ImageUploadCompletedCallback(SendBroadcastActivity activity, OSS ossClient, String objectKey, int uploadType, String localPath, int imageWidth, int imageHeight)
    {
        this.activity = activity;
        this.ossClient = ossClient;
        this.objectKey = objectKey;
        this.uploadType = uploadType;
        this.localPath = localPath;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException)
    {
            // The cast requires that the upload was started as a ResumableUploadRequest; any other
            // request type throws ClassCastException here.
            ResumableUploadRequest uploadRequest = (ResumableUploadRequest) request;
            onUploadFailure(uploadRequest, clientException, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result)
    {
        ResumableUploadRequest uploadRequest = (ResumableUploadRequest) request;
        ResumableUploadResult uploadResult = (ResumableUploadResult) result;
        onUploadSuccess(uploadRequest, uploadResult);
    }

    public void onUploadSuccess(ResumableUploadRequest request, ResumableUploadResult result)
    {
        Log.d("PutObject", "UploadSuccess");
        Log.d("ETag", result.getETag());
        Log.d("RequestId", result.getRequestId());

        // The URL is built from this callback's own objectKey, with the first argument taken from
        // AppConfig.getPayAppKey(), rather than from the request object.
        String imgURL = ossClient.presignPublicObjectURL(AppConfig.getPayAppKey(), objectKey);
        Log.d("sample_dev", "imageUrl=" + imgURL);
        // replaceFirst treats "oss" as a regex and replaces only its first match anywhere in the
        // string. For example, a host part "oss-region" becomes "img-region" and later matches are
        // left alone.
        String imageUrl = imgURL.replaceFirst("oss", "img");
        Log.d("sample_dev", "imageUrl=" + imageUrl);


        // The thumbnail URL goes onto the VideoData that VideoUploadCompletedCallback created
        // before the handler started this thumbnail upload.
        if (uploadType == SendBroadcastActivity.UPLOAD_IMG_TYPE_VIDEO)//上传视频缩略图成功的回调
        {
            activity.uploadedVideo.setVideoThmUrl(imageUrl);
        }
        else//上传图片成功回调
        {
            PicInfo picInfo = new PicInfo();
            picInfo.setImageUrl(imageUrl);
            // Size, width and height are stored as strings by concatenating them with an empty
            // string.
            picInfo.setSize("" + StorageUtils.getFileSize(localPath));
            picInfo.setWide("" + imageWidth);
            picInfo.setHigh("" + imageHeight);
            activity.uploadedImages.add(picInfo);
        }

        // The message is handled on the handler's thread. arg1 tells the handler whether to
        // advance to the next image or to publish.
        Message msg = activity.mHandler.obtainMessage();
        msg.what = SendBroadcastActivity.UPLOAD_IMG_SUCCESS;
        msg.arg1 = uploadType;
        activity.mHandler.sendMessage(msg);
    }

    public void onUploadFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException)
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
            Log.e("ErrorCode", serviceException.getErrorCode());
            Log.e("RequestId", serviceException.getRequestId());
            Log.e("HostId", serviceException.getHostId());
            Log.e("RawMessage", serviceException.getRawMessage());

        }
        // Client and service failures both post the same message; the handler uses retry_times to
        // decide whether to upload again.
        Message msg = activity.mHandler.obtainMessage();
        msg.what = SendBroadcastActivity.UPLOAD_IMG_ERROR;
        msg.arg1 = uploadType;
        activity.mHandler.sendMessage(msg);
    }
}
