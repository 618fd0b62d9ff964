/*
 * Drives the upload-then-publish sequence of SendBroadcastActivity on the handler's thread, fed by
 * messages from the OSS callbacks. For images it uploads imageFilePaths one at a time, stepping
 * curOptImgIndex, and calls publish() after the last one. For a video it uploads the video, then
 * the thumbnail at videoThubFilePath, then publishes. A failed file is uploaded again while
 * retry_times is below MAX_FAIL_TIMES; after that the dialogs close. ConfirmCancelUploadListener
 * sets retry_times to that limit to stop retries.
 */
package com.cyvirix.weibo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvirix.kubang.utils.ToastUtils;

class SendBroadcastHandler extends Handler
{
    final SendBroadcastActivity activity;
    SendBroadcastHandler(SendBroadcastActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        try {
            switch (msg.what) {
		/*
         * 更新进度属性
		 */
                case SendBroadcastActivity.UPLOAD_PROGRESS: {
                    // The keys progress_title, progress_desc and progress_percent are read here,
                    // so the sender must write the same keys.
                    Bundle bundle = msg.getData();
                    String progressTitle = bundle.getString("progress_title");
                    String progressDesc = bundle.getString("progress_desc");
                    float progressPercent = bundle.getFloat("progress_percent");


                    activity.showUploadProgressDialog(progressTitle, progressPercent, progressDesc);
                }
                break;
                /**
                 * 上传完成消息
                 */
                case SendBroadcastActivity.UPLOAD_IMG_SUCCESS: {
                    if (msg.arg1 == SendBroadcastActivity.UPLOAD_IMG_TYPE_IMG) {
                        //发送请求的条件是，第一是切换上传的图片，第二是重置重复初识化
                        activity.retry_times = 0;
                        // The index is advanced before the check, so it now names the next file.
                        // For example, with 3 paths the third success moves the index to 3, the
                        // check 3 < 3 fails and publish() runs.
                        activity.curOptImgIndex++;
                        if (activity.curOptImgIndex < activity.imageFilePaths.size() && activity.imageFilePaths.size() <= 9) {//0-8
                            activity.uploadImage(activity.ossClient, activity.imageFilePaths.get(activity.curOptImgIndex), SendBroadcastActivity.UPLOAD_IMG_TYPE_IMG);
                        }
                        else//发布图片和文字微博
                        {
                            activity.publish();
                        }
                    }
                    else if (msg.arg1 == SendBroadcastActivity.UPLOAD_IMG_TYPE_VIDEO) {
                        activity.publish();
                    }
                }
                break;
                /**
                 * 上传失败消息
                 */
                case SendBroadcastActivity.UPLOAD_IMG_ERROR: {
                    // retry_times is reset to 0 on each successful file. With MAX_FAIL_TIMES set
                    // to N, a file therefore gets up to N extra attempts before the handler gives
                    // up.
                    if (activity.retry_times < SendBroadcastActivity.MAX_FAIL_TIMES) {
                        ToastUtils.showToast("上传失败，努力恢复中...");
                        //视频缩略图上传失败时重传缩略图
                        String retryPath = msg.arg1 == SendBroadcastActivity.UPLOAD_IMG_TYPE_VIDEO ? activity.videoThubFilePath : activity.imageFilePaths.get(activity.curOptImgIndex);
                        activity.uploadImage(activity.ossClient, retryPath, msg.arg1);
                        activity.retry_times++;
                    }
                    else {
                        ToastUtils.showToast("上传失败");
                        if (activity.dialogUpload != null) {
                            activity.dialogUpload.dismiss();
                        }
                        activity.dismissProgressDialog();
                    }
                }
                break;
                case SendBroadcastActivity.UPLOAD_VIDEO_SUCCESS: {
                    activity.retry_times = 0;//图片重置
                    // Resetting the counter gives the thumbnail its own retry budget. The VIDEO
                    // type makes its success lead to publish().
                    activity.uploadImage(activity.ossClient, activity.videoThubFilePath, SendBroadcastActivity.UPLOAD_IMG_TYPE_VIDEO);
                }
                break;
                case SendBroadcastActivity.UPLOAD_VIDEO_ERROR: {
                    if (activity.retry_times < SendBroadcastActivity.MAX_FAIL_TIMES) {
                        ToastUtils.showToast("上传失败，努力恢复中...");
                        // The whole video at videoFilePath is uploaded again from the start of
                        // this call.
                        activity.uploadVideo(activity.ossClient, activity.videoFilePath);
                        activity.retry_times++;
                    }
                    else {
                        ToastUtils.showToast("上传失败");
                        if (activity.dialogUpload != null) {
                            activity.dialogUpload.dismiss();
                        }
                        activity.dismissProgressDialog();
                    }
                }
                break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
