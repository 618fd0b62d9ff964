/*
 * Follows the user whose id came from a scanned QR code. onPreExecute shows a progress dialog, and
 * doInBackground calls ApiRequests.addAttention with the "qrCode" source. The result handler
 * dismisses the dialog. Codes "000" and "333" both open the user's personal home page, each with
 * its own toast. Any other code is reported and the camera preview resumes.
 */
package com.cyvirix.my.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.utils.AppUtils;

/**
 * 关注用户task
 */
class FollowUserTask extends AsyncTask<String, Integer, ResponseHolder<Object>> {

    final CaptureActivity activity;
    final String userId;

    FollowUserTask(CaptureActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    protected ResponseHolder<Object> doInBackground(String... params) {
        return requestFollowUser(params);
    }

    @Override
    protected void onPostExecute(ResponseHolder<Object> objectResponseHolder) {
        handleFollowUserResult(objectResponseHolder);
    }

    protected ResponseHolder<Object> requestFollowUser(String... params) {
        ResponseHolder<Object> responseHolder;
        try {
            responseHolder = ApiRequests.addAttention(userId, null, "qrCode");
        } catch (Exception e) {
            responseHolder = new ResponseHolder<Object>();
            // A failure is mapped to code "9999", so the result handler takes the error path with
            // a non-null holder.
            responseHolder.code = "9999";
            e.printStackTrace();
        }

        return responseHolder;

    }

    @Override
    protected void onPreExecute() {

        activity.showProgressDialog("添加关注中", null);
        super.onPreExecute();
    }

    protected void handleFollowUserResult(ResponseHolder<Object> objectResponseHolder) {
        try {
            activity.dismissProgressDialog();
            String code = objectResponseHolder.code;


            if ("000".equals(code)) {
                ToastUtils.showText("关注成功");

                activity.goToPersonalHomePage(userId);
            } else if ("333".equals(code)) {
                ToastUtils.showText("已关注");
                activity.goToPersonalHomePage(userId);
            } else {

                AppUtils.handleApiErrorNoCallback(activity, objectResponseHolder.code, objectResponseHolder.message);
                activity.continuePreview();
            }
        } catch (Exception ex) {
            // An exception while handling the result also resumes the preview, so the scanner
            // keeps running.
            activity.continuePreview();
            ex.printStackTrace();
        }

        super.onPostExecute(objectResponseHolder);
    }

    @Override
    protected void onCancelled() {
        // onPostExecute does not run after cancellation, so the dialog is dismissed here instead.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
