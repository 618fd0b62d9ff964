/*
 * Opens the personal home page of the user in one follower row. The intent is built from the
 * adapter's context and the row's userId, then launched through the adapter's activity.
 */
package com.cyvirix.kubang.frends.activity;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.bean.WhoAttentionMeBean;

class WhoAttentionMeItemClickListener implements View.OnClickListener {
    final WhoAttentionMeAdapter adapter;
    final WhoAttentionMeBean.WhoAttentionData data;

    WhoAttentionMeItemClickListener(WhoAttentionMeAdapter adapter, WhoAttentionMeBean.WhoAttentionData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent personIntent = PersonalHomePageActivity.getLaunchIntent(adapter.context, data.userId);
        adapter.activity.startActivity(personIntent);
    }
}
