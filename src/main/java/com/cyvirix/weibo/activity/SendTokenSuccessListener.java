/*
 * Handles the credential response that starts the send screen's media upload. It parses a
 * StsCredentialBean and builds an OSS client from the key id, secret and security token. The
 * client is stored on the activity, and then either the video or the image list is uploaded
 * through the activity's upload methods.
 */
package com.cyvirix.weibo.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.oss.ObjectKeyGenerator;
import com.cyvirix.kubang.bean.consume.StsCredentialBean;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * 获取阿里云上传密钥成功响应
 */
class SendTokenSuccessListener implements com.android.volley.Response.Listener<String> {
    final SendBroadcastActivity activity;

    SendTokenSuccessListener(SendBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // 响应中含有密钥，不记录内容
            LogUtils.debug("lihua", "sendBroadcastActivity getAliCloudToken response received");
            String realBean = AppUtils.ensureJson(response);
            Gson gson = new Gson();
            StsCredentialBean resultBean = gson.fromJson(realBean, StsCredentialBean.class);
            String code = resultBean.getCode();
            // Both "000" and "200" count as success here.
            if ("000".equals(code) || "200".equals(code)) {
                // The client is kept on the activity so later upload steps can reuse it.
                activity.ossClient = ObjectKeyGenerator.createOssClient(resultBean
                        .getAccessKeyId(), resultBean.getAccessKeySecret(), resultBean.getSecurityToken());
                LogUtils.debug("lihua", "getAliCloudToken ossClient=" + activity.ossClient);
                // A video path takes priority; the images are not uploaded in this branch.
                if (!TextUtils.isEmpty(activity.videoFilePath)) {
                    activity.uploadVideo(activity.ossClient, activity.videoFilePath);
                } else if (activity.imageFilePaths != null && activity.imageFilePaths.size() > 0) {
                    activity.curOptImgIndex = 0;// 从第一张图开始上传
                    activity.uploadImage(activity.ossClient, activity.imageFilePaths.get(activity.curOptImgIndex),
                            SendBroadcastActivity.UPLOAD_IMG_TYPE_IMG);
                }
            } else {
                AppUtils.handleApiErrorNoCallback(activity, code, resultBean.getMsg());
            }
        } catch (Exception e) {
            // A parse or client-creation failure closes the progress dialog and shows an
            // upload-failed toast.
            e.printStackTrace();
            activity.dismissProgressDialog();
            ToastUtils.showToast("上传失败");
        }
    }
}
