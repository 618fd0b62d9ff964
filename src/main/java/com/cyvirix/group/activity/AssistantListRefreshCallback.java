/*
 * Replaces the group assistant list with the page returned by a refresh request. The progress
 * dialog and refresh indicator stop before parsing, then on code "000" lastId is stored and the
 * list is cleared and refilled before the adapter is notified.
 */
package com.cyvirix.group.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.group.model.GroupAssistantListResponse;
import com.cyvirix.kubang.utils.AppUtils;

class AssistantListRefreshCallback implements Response.Listener<String> {
    final GroupRequestListActivity activity;

    AssistantListRefreshCallback(GroupRequestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.dismissProgressDialog();
            activity.listView.stopRefresh();
            String json = AppUtils.ensureJson(response);
            GroupAssistantListResponse result = new Gson().fromJson(json, GroupAssistantListResponse.class);
            String code = result.getCode();
            if ("000".equals(code)) {
                activity.lastId = result.getLastId();
                // Clearing before addAll drops rows from earlier pages, so the list matches the
                // stored lastId.
                activity.groupAssistItemBeanList.clear();
                activity.groupAssistItemBeanList.addAll(result.getData());
                activity.adapter.notifyDataSetChanged();
            } else {
                AppUtils.handleApiErrorNoCallback(activity, code,
                        result.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
