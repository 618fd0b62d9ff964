/*
 * Volley success handler for the unfollow request. It parses the JSON reply and, on code "000",
 * removes the contact from ContactCache and resets the profile screen to not-followed. Other codes
 * go to AppUtils.handleApiErrorNoCallback. Exceptions are only printed.
 */
package com.cyvirix.kubang.activity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class UnfollowResponseListener implements Response.Listener<String> {

    final PersonalHomePageActivity activity;
    /**
     * The hx id is supplied by the caller, and it identifies the ContactCache entry removed on
     * success.
     */
    final String hxUserId;

    UnfollowResponseListener(PersonalHomePageActivity activity, String hxUserId) {
        this.activity = activity;
        this.hxUserId = hxUserId;
    }

    @Override
    public void onResponse(String response) {
        activity.dismissProgressDialog();
        try {
            response = AppUtils.ensureJson(response);
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code", "");
            String msg = jsonObject.optString("msg");
            if ("000".equals(code)) {
                ToastUtils.show("已取消关注");

                ContactCache.removeContact(hxUserId);
                activity.tv_follow_btn.setText("关注");
                // Unfollowing sets isConcernedFriend to "0", alongside the 1 and 2 that the follow
                // path sets.
                activity.userInfo.setIsConcernedFriend("0");
                activity.isAttented = false;

            } else {
                AppUtils.handleApiErrorNoCallback(activity, code, msg);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
