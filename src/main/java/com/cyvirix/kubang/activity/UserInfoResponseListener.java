/*
 * Volley success handler for the profile request on PersonalHomePageActivity. It parses the reply
 * into UserInfoResponse with Gson. On code "000" it replaces activity.userInfo, renders it with
 * setData and caches it. If the profile is the signed-in user's own, it first saves the icon and
 * refreshes the local info. Other codes go to AppUtils.handleApiErrorNoCallback, and exceptions
 * are printed.
 */
package com.cyvirix.kubang.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.UserInfoHelper;
import com.cyvirix.my.model.UserInfoResponse;

class UserInfoResponseListener implements Response.Listener<String> {

    final PersonalHomePageActivity activity;

    UserInfoResponseListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.dismissProgressDialog();
            response = AppUtils.ensureJson(response);
            Gson gson = new Gson();
            UserInfoResponse userInfoResponse = gson.fromJson(response, UserInfoResponse.class);
            String code = userInfoResponse.getCode();
            if ("000".equals(code)) {
                activity.userInfo = userInfoResponse.getUserInfo();
                // A null userInfo in a "000" reply still overwrites the field but skips rendering
                // and caching.
                if (activity.userInfo != null) {
                    // 更新我的信息
                    if (!TextUtils.isEmpty(activity.userId) && activity.userId.equals(AppPrefs.getUserId())) {
                        // The own-profile check compares userId with AppPrefs.getUserId(), and an
                        // empty userId never matches.
                        UserInfoHelper.saveUserIcon(activity.userInfo.getIcon());
                        activity.updateMyLocalInfo();// 更新本地资料
                    }
                    activity.setData();// 显示数据
                    PersonalHomePageActivity.cacheUserInfo(activity.userInfo);// 缓存
                }
            } else {
                AppUtils.handleApiErrorNoCallback(activity, code, userInfoResponse.getMsg());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
