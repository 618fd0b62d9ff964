/*
 * Volley success callback for a load-more page of MentionMeActivity. It parses the body as an
 * ItemListResult and appends the items to the list that the activity's adapter shows.
 */
package com.cyvirix.weibo.activity;

import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.ItemListResult;
import com.cyvirix.weibo.model2.MentionMeBean;

import java.util.List;

class MentionLoadMoreSuccessListener implements com.android.volley.Response.Listener<String> {
    final MentionMeActivity activity;
    MentionLoadMoreSuccessListener(MentionMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The footer and dialog are reset before parsing, so they are closed even when parsing
        // fails.
        activity.mListView.stopLoadMore();
        activity.dismissProgressDialog();
        try {
            String realJson= AppUtils.ensureJson(response);
            ItemListResult resultBean=new Gson().fromJson(realJson,ItemListResult.class);
            String code=resultBean.getCode();
            // Only code "000" counts as success; any other code goes to handleApiErrorNoCallback
            // with the server message.
            if("000".equals(code)) {
                List<MentionMeBean> tempList=resultBean.getData();
                // New items go after the existing ones, so earlier pages stay in place.
                activity.mMentionMeDatas.addAll(tempList);
                activity.mAdapter.notifyDataSetChanged();
            }else {
                AppUtils.handleApiErrorNoCallback(activity,code,resultBean.getMsg());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
