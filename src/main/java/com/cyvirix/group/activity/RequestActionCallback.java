/*
 * Applies the server reply to an action on one join request. The progress dialog closes first; on
 * code "000" the request's button is hidden and its label set by action, 1 to "已同意" (agreed), 2 to
 * "已拒绝" (refused) and 3 to "已拉黑" (blacklisted), before the adapter redraws; other codes go to the
 * shared error handler.
 */
package com.cyvirix.group.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.group.model.GroupJoinRequest;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;

class RequestActionCallback implements Response.Listener<String> {
    final GroupRequestListActivity activity;
    final GroupJoinRequest request;
    final int action;

    RequestActionCallback(GroupRequestListActivity activity, GroupJoinRequest request, int action) {
        this.activity = activity;
        this.request = request;
        this.action = action;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.dismissProgressDialog();
            BaseMsg baseMsg = new Gson().fromJson(AppUtils.ensureJson(response), BaseMsg.class);
            if ("000".equals(baseMsg.getCode())) {
                request.setShowBtn(false);
                // Any other action value hides the button but keeps the old label.
                if (action == 1) {
                    request.setBtnText("已同意");
                } else if (action == 2) {
                    request.setBtnText("已拒绝");
                } else if (action == 3) {
                    request.setBtnText("已拉黑");
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                AppUtils.handleApiErrorNoCallback(activity, baseMsg.getCode(), baseMsg.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
