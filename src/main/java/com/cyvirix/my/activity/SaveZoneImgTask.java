/*
 * Saves a cropped profile-zone background on a background thread and applies the result on the UI
 * thread. A progress dialog is shown before the call and is dismissed on completion or on cancel.
 * The server's answer arrives in a ShareContent: the status code is in shareUrl, the message in
 * title, the new image URL in channel and its bitmap in thumbnail.
 */
package com.cyvirix.my.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ShareContent;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.ToastUtils;

import java.io.IOException;

class SaveZoneImgTask extends AsyncTask<String, Void, ShareContent> {
    final XiuGaiMyInfoActivity activity;
    final String imageId;

    SaveZoneImgTask(XiuGaiMyInfoActivity activity, String imageId) {
        this.activity = activity;
        this.imageId = imageId;
    }

    @Override
    protected ShareContent doInBackground(String... params) {
        return compressImage(params);
    }

    @Override
    protected void onPostExecute(ShareContent shareContent) {
        handleUploadResult(shareContent);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog("", null);
    }

    protected ShareContent compressImage(String... params){
        ShareContent shareContent = null;
        try {
            // The three numeric arguments are passed through as given. Any exception becomes a
            // result with code "9999"; that is not "000", so it takes the error path.
            shareContent = ApiRequests.saveOtherImage(params[0], imageId, 199, 960, 3);
        } catch (Exception e) {
            e.printStackTrace();
            shareContent = new ShareContent();
            shareContent.setShareUrl("9999");
        }

        return shareContent;
    }

    protected void handleUploadResult(ShareContent shareContent){
        try {
            activity.dismissProgressDialog();
            String code = shareContent.getShareUrl();
            // Only "000" counts as success; any other code, together with the title as its
            // message, goes to the shared API error handling.
            if ("000".equals(code)) {
                ToastUtils.showToast("设置成功");
                try {
                    // The bitmap is cached under the last segment of the new URL plus the app
                    // suffix. If caching throws, userInfo keeps its old background URL, but the
                    // new image is still displayed below.
                    String oldFile = shareContent.channel.substring(shareContent.channel.lastIndexOf('/') + 1);
                    oldFile = StorageUtils.withKzhuoSuffix(oldFile);
                    StorageUtils.saveBitmap(oldFile, shareContent.thumbnail);

                    activity.userInfo.setBackgroundImgUrl(shareContent.channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ImageLoader.displayWithFallback(shareContent.channel, activity.iv_zone_bg, R.drawable.zone_avatar_default_big);
            } else {
                AppUtils.handleApiErrorNoCallback(activity, code, shareContent.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.dismissProgressDialog();
    }
}
