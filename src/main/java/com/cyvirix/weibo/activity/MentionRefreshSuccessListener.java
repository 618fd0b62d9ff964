/*
 * Volley success callback for a mention-list refresh. It stops the header and dialog first, then
 * parses an ItemListResult. On code "000" it replaces the list contents with the returned first
 * page.
 */
package com.cyvirix.weibo.activity;

import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.ItemListResult;

class MentionRefreshSuccessListener implements com.android.volley.Response.Listener<String> {
    final MentionMeActivity activity;
    MentionRefreshSuccessListener(MentionMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.mListView.stopRefresh();
        activity.dismissProgressDialog();
        try {
            String realJson= AppUtils.ensureJson(response);
            ItemListResult resultBean=new Gson().fromJson(realJson,ItemListResult.class);
            String code=resultBean.getCode();
            if("000".equals(code)) {
                // The list is cleared even when data is null, so an answer with no data shows an
                // empty list.
                activity.mMentionMeDatas.clear();
                if (resultBean.getData() != null) {
                    activity.mMentionMeDatas.addAll(resultBean.getData());
                }
                activity.mAdapter.notifyDataSetChanged();
            }else {
                // Non-"000" codes leave the current list untouched and pass the code and message
                // to the shared API error handler.
                AppUtils.handleApiErrorNoCallback(activity,code,resultBean.getMsg());
            }
        } catch(Exception e) {
            // A parse failure is printed and leaves the list as it was.
            e.printStackTrace();
        }
    }
}
