/*
 * Handles the reply to a deletion request for the one moment held in the moment field. The dialog
 * is dismissed before parsing so it closes whatever the body holds. Code "000" passes the moment
 * to onMessageDeleted, which takes it out of the list; other codes go to the shared API error
 * handler.
 */
package com.cyvirix.group.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.Moment;

class DeleteMomentResponseListener implements Response.Listener<String> {
    final GroupInfoFragment fragment;
    final Moment moment;
    DeleteMomentResponseListener(GroupInfoFragment fragment, Moment moment){
        this.fragment = fragment;
        this.moment = moment;
    }
    @Override
    public void onResponse(String response) {
        fragment.dismissProgressDialog();
        try {
            String jsonStr = AppUtils.ensureJson(response);
            Gson gson = new Gson();
            BaseMsg baseMsg = gson.fromJson(jsonStr, BaseMsg.class);
            String code = baseMsg.getCode();
            if ("000".equals(code)) {
                fragment.onMessageDeleted(moment);
            } else {
                AppUtils.handleApiErrorNoCallback(fragment.hostActivity, code, baseMsg.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
