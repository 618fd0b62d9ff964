/*
 * Runs one follow request for an AddContactItemView off the main thread. onPreExecute shows the
 * owner's progress dialog. doInBackground sends params[0] as the phone number to
 * ApiRequests.addAttention. onPostExecute hides the dialog and then either disables the owner's
 * follow button or passes the error to AppUtils. Cancellation also hides the dialog.
 */
package com.cyvirix.contact.views;

import android.os.AsyncTask;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

class FollowTask extends AsyncTask<String, Integer, ResponseHolder<Object>> {
    final AddContactItemView owner;
    /**
     * Remembered from params so that handleResult can tell whether the owner still shows the same
     * contact.
     */
    private String telNo = null;

    FollowTask(AddContactItemView addContactItemView) {
        owner = addContactItemView;
    }

    @Override
    protected ResponseHolder<Object> doInBackground(String... params) {
        return requestFollow(params);
    }

    @Override
    protected void onPostExecute(ResponseHolder<Object> result) {
        handleResult(result);
    }

    protected ResponseHolder<Object> requestFollow(String... params) {
        ResponseHolder<Object> result = null;
        try {
            telNo = params[0];
            result = ApiRequests.addAttention(null, telNo, null);

        } catch (Exception e) {
            // An exception becomes a response with code "9999", so handleResult takes the error
            // path rather than reading a null result.
            result = new ResponseHolder<Object>();
            result.code = "9999";
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        owner.showProgress("添加关注中");
        super.onPreExecute();
    }

    protected void handleResult(ResponseHolder<Object> result) {
        try {
            owner.hideProgress();
            // Only the code "000" counts as success; every other code, including "9999", goes to
            // handleApiErrorNoCallback.
            if ("000".equals(result.code)) {
                // 如果添加关注成功，则改为已关注按钮状态
                if (telNo.equals(owner.contact.getTelNo())) {
                    owner.followButton.setEnabled(false);
                    owner.followButton.setText("已关注");
                    owner.followButton.setBackgroundResource(R.color.short_btn_bg_gray);
                }
            } else {
                AppUtils.handleApiErrorNoCallback(owner.getContext(), result.code, result.message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }


    @Override
    protected void onCancelled() {
        owner.hideProgress();
        super.onCancelled();
    }
}
