/*
 * Handles the reply to the pin request. The body is normalised to JSON and parsed as a BaseMsg;
 * code "000" shows the server's message as a toast, and any other code goes to the shared API
 * error handler with the host activity.
 */
package com.cyvirix.group.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class BaseMsgResponseListener implements Response.Listener<String> {
    final GroupInfoFragment fragment;
    BaseMsgResponseListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onResponse(String response) {
        try {
            String jsonStr = AppUtils.ensureJson(response);
            Gson gson = new Gson();
            BaseMsg baseMsg = gson.fromJson(jsonStr, BaseMsg.class);
            String code = baseMsg.getCode();
            if ("000".equals(code)) {
                ToastUtils.showToast(baseMsg.getMsg());
            } else {
                AppUtils.handleApiErrorNoCallback(fragment.hostActivity, code, baseMsg.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
