/*
 * Handles the server reply to clearing the group assistant list: code "000" empties the activity's
 * item list, refreshes the adapter and toasts the server message, while any other code goes to the
 * shared API error handler.
 */
package com.cyvirix.group.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class AssistantListClearCallback implements Response.Listener<String> {
    final GroupRequestListActivity activity;

    AssistantListClearCallback(GroupRequestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Dismissed before parsing, so the dialog closes even when parsing throws into the
            // catch below.
            activity.dismissProgressDialog();
            String json = AppUtils.ensureJson(response);
            BaseMsg result = new Gson().fromJson(json, BaseMsg.class);
            if ("000".equals(result.getCode())) {
                activity.groupAssistItemBeanList.clear();
                activity.adapter.notifyDataSetChanged();
                ToastUtils.showToast(result.getMsg());
            } else {
                AppUtils.handleApiErrorNoCallback(activity, result.getCode(), result.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
