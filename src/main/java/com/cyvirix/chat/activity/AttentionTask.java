/*
 * Runs a follow request for the chat partner off the UI thread and shows the outcome on the
 * activity's attentionV button. doInBackground hands off to fetchFriendInfo, which loads the
 * partner profile when needed and then posts the follow request. onPostExecute passes the holder
 * to showAttentionResult. The progress dialog opened in onPreExecute is closed both on completion
 * and on cancellation. The profile is stored in the activity's mFriendUserInfo, which
 * ProfileLoadTask and RewardTask also read and write.
 */
package com.cyvirix.chat.activity;

import android.os.AsyncTask;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

class AttentionTask extends AsyncTask<String, String, ResponseHolder<Object>> {
    final ChatActivity activity;

    AttentionTask(ChatActivity activity) {
        this.activity = activity;
    }

    protected ResponseHolder<Object> fetchFriendInfo(String... strings) {
        ResponseHolder response = null;

        try {
            // The profile is fetched first when it is missing or has no cyvirixUserId.
            if (this.activity.mFriendUserInfo == null || this.activity.mFriendUserInfo.cyvirixUserId == null) {
                this.activity.mFriendUserInfo = ApiRequests.fetchFriendInfo(this.activity.hxId);
            }

            response = ApiRequests.addAttention(this.activity.mFriendUserInfo.cyvirixUserId, null, null);
        } catch (Exception e) {
            // Any exception becomes a holder with code 9999, so onPostExecute always receives a
            // non-null result that takes the error branch. This includes an exception raised when
            // the profile lookup left mFriendUserInfo null.
            response = new ResponseHolder();
            response.code = "9999";
            e.printStackTrace();
        }

        return response;
    }

    protected void onPreExecute() {
        this.activity.showProgressDialog("添加关注中", null);
        super.onPreExecute();
    }

    protected void showAttentionResult(ResponseHolder<Object> data) {
        try {
            this.activity.dismissProgressDialog();
            // Only code 000 counts as success, and any other code goes to the shared API error
            // handler. On success, attentionType 1 and 2 each set their own label and disable the
            // button. Any other type leaves the button selected with its text and enabled state
            // unchanged.
            if ("000".equals(data.code)) {
                ContactInfo contact = (ContactInfo) data.data;
                if (contact != null) {
                    this.activity.attentionV.setSelected(true);
                    if (contact.attentionType == 1) {
                        this.activity.attentionV.setText("已关注");
                        this.activity.attentionV.setEnabled(false);
                    } else if (contact.attentionType == 2) {
                        this.activity.attentionV.setText("好友");
                        this.activity.attentionV.setEnabled(false);
                    }
                }
            } else {
                AppUtils.handleApiErrorNoCallback(this.activity, data.code,  data.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPostExecute(data);
    }

    protected ResponseHolder<Object> doInBackground(String... strings) {
        return this.fetchFriendInfo(strings);
    }

    protected void onPostExecute(ResponseHolder<Object> result) {
        this.showAttentionResult(result);
    }

    protected void onCancelled() {
        this.activity.dismissProgressDialog();
        super.onCancelled();
    }
}
