/*
 * Handles the reply to XiuGaiMyInfoActivity's request for temporary storage credentials. It parses
 * the JSON into a StsCredentialBean. On code "000" or "200" it builds an OSS client from the
 * access key id, secret and security token, stores it on the activity, and resets curOptImgIndex
 * to 0. It then starts uploading the first path in imageFilePaths. Any other code is reported as
 * an error.
 */
package com.cyvirix.my.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oss.ObjectKeyGenerator;
import com.cyvirix.kubang.bean.consume.StsCredentialBean;
import com.cyvirix.kubang.utils.AppUtils;

/**
 * 请求ossToken响应监听器实现类
 */
class OssTokenResponseListener implements Response.Listener<String> {

    final XiuGaiMyInfoActivity activity;

    OssTokenResponseListener(XiuGaiMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String newJson) {
        try {
            // 关闭提示等待框。
            activity.dismissProgressDialog();
            newJson = AppUtils.ensureJson(newJson);
            StsCredentialBean credentialBean = new Gson().fromJson(newJson, StsCredentialBean.class);
            String code = credentialBean.getCode();
            // Two codes count as success here, while the other handlers in this package accept
            // only "000".
            if (!"000".equals(code) && !"200".equals(code)) {
                AppUtils.handleApiErrorNoCallback(activity, code, credentialBean.getMsg());
            } else {
                //oss client
                activity.ossClient = ObjectKeyGenerator.createOssClient(
                        credentialBean.getAccessKeyId(),
                        credentialBean.getAccessKeySecret(),
                        credentialBean.getSecurityToken()
                );
                //从第一张图片开始上传到服务器
                activity.curOptImgIndex = 0;
                activity.showProgressDialog("正在上传图片", null);
                // Only the first image starts here. imageFilePaths must be non-empty; otherwise
                // get(0) throws and the catch shows the upload-failed toast.
                activity.uploadImage(activity.ossClient, activity.imageFilePaths.get(0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.dismissProgressDialog();
            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }
}
