/*
 * Appends the next page of group assistant items when the load-more request succeeds. The progress
 * dialog and load-more indicator stop first, then on code "000" the returned lastId is stored for
 * the following page request and the page's data is added to the list.
 */
package com.cyvirix.group.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.group.model.GroupAssistantListResponse;
import com.cyvirix.kubang.utils.AppUtils;

class AssistantListLoadMoreCallback implements Response.Listener<String> {
    final GroupRequestListActivity activity;

    AssistantListLoadMoreCallback(GroupRequestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.dismissProgressDialog();
            activity.listView.stopLoadMore();
            String json = AppUtils.ensureJson(AppUtils.ensureJson(response));
            GroupAssistantListResponse result = new Gson().fromJson(json, GroupAssistantListResponse.class);
            String code = result.getCode();
            if ("000".equals(code)) {
                activity.lastId = result.getLastId();
                // addAll keeps the rows of earlier pages, unlike the refresh path, which clears
                // the list first.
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
