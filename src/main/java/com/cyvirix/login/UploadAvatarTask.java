package com.cyvirix.login;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ShareContent;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.UserInfoHelper;

/**
 * 上传裁剪后的头像（saveIcon）。返回里 shareUrl 是 code，title 是 msg，content 是头像地址。
 */
class UploadAvatarTask extends AsyncTask<String, Void, ShareContent> {
    final EditUserInfoActivityTwo activity;

    UploadAvatarTask(EditUserInfoActivityTwo activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("头像上传中...", null);
    }

    @Override
    protected ShareContent doInBackground(String... params) {
        try {
            return ApiRequests.uploadIcon(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
            ShareContent failed = new ShareContent();
            failed.setShareUrl("9999");
            return failed;
        }
    }

    @Override
    protected void onPostExecute(ShareContent result) {
        activity.dismissProgressDialog();
        if ("000".equals(result.getShareUrl())) {
            UserInfoHelper.saveUserIcon(result.content);
            if (result.thumbnail != null) {
                activity.iv_icon.setImageBitmap(result.thumbnail);
            }
            activity.isIconUpdateSuccess = true;
            activity.setBtnState();
        } else {
            AppUtils.handleApiErrorNoCallback(activity, result.getShareUrl(), result.getTitle());
        }
    }
}
