/*
 * Handles the profile fetch response: it parses the JSON into UserInfoResponse and, on code "000",
 * stores the user info on the activity and builds the form.
 */
package com.cyvirix.my.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.my.model.UserInfoResponse;

class UserInfoResponseListener implements Response.Listener<String> {
    final XiuGaiMyInfoActivity activity;

    UserInfoResponseListener(XiuGaiMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String rs) {
        try {

            // The dialog is dismissed before parsing, so a parse exception, which is only logged,
            // does not leave it showing.
            activity.dismissProgressDialog();
            rs = AppUtils.ensureJson(rs);
            UserInfoResponse response = new Gson().fromJson(rs, UserInfoResponse.class);
            if ("000".equals(response.getCode())) {
                activity.userInfo = response.getUserInfo();
                // A success code that carries no user info is still treated as a failure and shows
                // a load-error toast.
                if (activity.userInfo != null) {
                    activity.initView();
                } else {
                    ToastUtils.showErrorToast("加载个人信息失败");
                }
            } else {
                AppUtils.handleApiErrorNoCallback(activity, response.getCode(), response.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
