/*
 * Claims a reward for the chat partner off the UI thread and, on success, sends it as a chat
 * message. fetchReward makes sure the partner profile is present and calls the reward API. It then
 * copies code, msg and data from the JSON reply into a ResponseHolder. onPreExecute opens a
 * progress dialog and records an analytics event. onPostExecute closes the dialog and either sends
 * the text or passes the error on; cancellation also closes the dialog.
 */
package com.cyvirix.chat.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.chat.ui.ChatMsgType;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

class RewardTask extends AsyncTask<String, String, ResponseHolder<JSONObject>> {
    final ChatActivity activity;
    /**
     * Forwarded unchanged as the boolean argument of claimVirtualGameReward.
     */
    final boolean isReward;

    RewardTask(ChatActivity activity, boolean isReward) {
        this.activity = activity;
        this.isReward = isReward;
    }

    protected ResponseHolder<JSONObject> fetchReward(String... strings) {
        ResponseHolder response = new ResponseHolder();
        try {
            // The profile is fetched first when it is missing or has no cyvirixUserId.
            if (this.activity.mFriendUserInfo == null || this.activity.mFriendUserInfo.cyvirixUserId == null) {
                this.activity.mFriendUserInfo = ApiRequests.fetchFriendInfo(this.activity.hxId);
            }

            JSONObject result = ApiRequests.claimVirtualGameReward(this.activity.mFriendUserInfo.cyvirixUserId,
                    null,  this.isReward, null);
            // optString and optJSONObject do not throw on absent keys. A missing code or msg
            // becomes an empty string, and a missing data object becomes null, so a reply without
            // code takes the error branch.
            response.code = result.optString("code");
            response.message = result.optString("msg");
            response.data = result.optJSONObject("data");
        } catch (Exception e) {
            // Any exception, such as a null profile or null JSON reply, leaves code 9999, which
            // the error handler then receives.
            response.code = "9999";
            e.printStackTrace();
        }

        return response;
    }

    protected void onPreExecute() {
        this.activity.showProgressDialog("", this.activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("rewardplace", "chatActivity");
        AnalyticsHelper.recordEventWithParams(this.activity, "dashang", params);
        super.onPreExecute();
    }

    protected void showRewardResult(ResponseHolder<JSONObject> response) {
        try {
            this.activity.dismissProgressDialog();
            String text;
            if ("000".equals(response.code)) {
                text = null;

                try {
                    if (response.data != null) {
                        // When data has no begRes, the exception from reading it is caught, text
                        // stays null and the default text is sent instead.
                        JSONObject begRes = response.data.optJSONObject("begRes");
                        text = begRes.optString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(text)) {
                    text = "赏你了";
                }

                // The text is sent with the MSGTYPE_DASHANG type value as its message type.
                this.activity.sendText(text, ChatMsgType.MSGTYPE_DASHANG.toInt());
            } else {
                // The error handler may call back through PartnerRewardCallback, which restarts the
                // reward with true.
                AppUtils.handleApiError(this.activity, response.code, response.message, new PartnerRewardCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPostExecute(response);
    }

    protected ResponseHolder<JSONObject> doInBackground(String... strings) {
        return this.fetchReward(strings);
    }

    protected void onPostExecute(ResponseHolder<JSONObject> result) {
        this.showRewardResult(result);
    }

    protected void onCancelled() {
        this.activity.dismissProgressDialog();
        super.onCancelled();
    }
}
