/*
 * Volley success handler for the follow request. It closes the progress dialog and parses the
 * reply as JSON. On code "000" it builds a ContactInfo from the reply fields, saves it in
 * ContactCache and switches the profile screen to the followed state. Any other code goes to
 * AppUtils.handleApiErrorNoCallback with the server message. A parsing or UI exception is caught
 * and only printed, which leaves the screen as it was.
 */
package com.cyvirix.kubang.activity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class FollowResponseListener implements Response.Listener<String> {

    final PersonalHomePageActivity activity;

    FollowResponseListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The dialog is dismissed before parsing, so it closes even when the body is malformed.
        activity.dismissProgressDialog();
        try {
            response = AppUtils.ensureJson(response);
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code", "");
            String msg = jsonObject.optString("msg");
            if ("000".equals(code)) {
                ToastUtils.show("关注成功");
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.cyvirixUserId = jsonObject.optString("userId");
                contactInfo.userNickName = jsonObject.optString("name");
                contactInfo.gender = jsonObject.optString("gender");
                contactInfo.age = jsonObject.optInt("age");
                contactInfo.signature = jsonObject.optString("signature");
                contactInfo.constellation = jsonObject.optString("constellation");
                contactInfo.avatarUrl = jsonObject.optString("icon");
                contactInfo.hxUserId = jsonObject.optString("hxUserId");
                // The reply's status field becomes attentionType. It is passed to saveContact
                // together with the contact itself.
                contactInfo.attentionType = jsonObject.optInt("status");
                ContactCache.saveContact(contactInfo, null, contactInfo.attentionType);

                // Only status 1 and status 2 are copied into userInfo. Any other value leaves
                // isConcernedFriend untouched, although the button text and isAttented still
                // switch to followed.
                if (contactInfo.attentionType == 1) {
                    activity.userInfo.setIsConcernedFriend("1");
                } else if (contactInfo.attentionType == 2) {
                    activity.userInfo.setIsConcernedFriend("2");
                }
                activity.tv_follow_btn.setText("已关注");
                activity.isAttented = true;

            } else {
                AppUtils.handleApiErrorNoCallback(activity, code, msg);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
