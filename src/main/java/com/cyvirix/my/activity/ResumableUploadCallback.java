/*
 * Receives the result of one resumable OSS upload of a photo-wall item, bound to that item, its
 * object key and its local path. On success it presigns a public URL, stores a rewritten form of
 * it on the item and notifies the activity's handler, then caches the local file. On failure it
 * only posts the error code to the same handler.
 */
package com.cyvirix.my.activity;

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
import com.cyvirix.my.model.ImageWallItem;

import java.io.IOException;

class ResumableUploadCallback implements OSSCompletedCallback {

    final  OSS oss;
    final String objectKey;
    final XiuGaiMyInfoActivity activity;
    final ImageWallItem item;
    final String localPath;

    ResumableUploadCallback(XiuGaiMyInfoActivity activity, OSS oss, String objectKey, ImageWallItem item, String localPath) {
        this.activity = activity;
        this.oss = oss;
        this.objectKey = objectKey;
        this.item = item;
        this.localPath = localPath;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        // The casts rely on this callback being registered only with asyncResumableUpload, whose
        // request and result are the resumable types.
        onUploadFailure((ResumableUploadRequest) request, clientException, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        onUploadSuccess((ResumableUploadRequest) request, (ResumableUploadResult)result);
    }

    public void onUploadSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        Log.d("PutObject", "UploadSuccess");
        // The bucket name passed here is the same AppConfig value that uploadImage used to build
        // the request.
        String imageUrl = oss.presignPublicObjectURL(AppConfig.getPayAppKey(), objectKey);
        Log.d("uploader", "imageUrl=" + imageUrl);

        // Only the first occurrence of "oss" anywhere in the URL is replaced with "img"; a URL
        // without it stays as it is.
        imageUrl = imageUrl.replaceFirst("oss", "img");
        Log.d("uploader", "imageUrl=" + imageUrl);

        item.setImageOrgUrl(imageUrl);
        item.setImageThbUrl(imageUrl);

        // Posted after both URLs are set, so whatever handles the message sees the updated item.
        activity.handler.sendEmptyMessage(XiuGaiMyInfoActivity.AliCloud_upload_success);

        // The cached copy is named after the last URL segment, so .../abc.jpg gives abc.jpg plus
        // the suffix from withKzhuoSuffix. A copy failure is only logged and does not undo the
        // success.
        String substr = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        String downloadFileName = StorageUtils.withKzhuoSuffix(substr);
        try {
            StorageUtils.copyFile(localPath, StorageUtils.downloadDir + downloadFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUploadFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException){
        activity.handler.sendEmptyMessage(XiuGaiMyInfoActivity.AliCloud_upload_Error);
    }
}
