/*
 * Lists fans from ApiEndpoints.fans in an XListView with both pull-to-refresh and load-more
 * enabled. getFuns sends page_num with a fixed page size of 10 and hands the WhoAttentionMeBean
 * response to WhoAttentionMeListCallback. That callback and WhoAttentionMeRefreshListener receive
 * this activity, whose lv, adapter and page_num are package-visible.
 */
package com.cyvirix.kubang.frends.activity;

import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.bean.WhoAttentionMeBean;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;

public class WhoAttentionMeActivity extends BaseActivity {
    XListView lv;
    WhoAttentionMeAdapter adapter;
    private TopbarView topbarView;
    /**
     * Page sent by getFuns; it starts at 1, and getFuns reads it without changing it.
     */
    int page_num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attention_me);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every onResume rather than in onCreate, so it fires when the screen
        // first appears and again on each return, using whatever page_num holds.
        getFuns();
        AnalyticsHelper.pageStart("page_myFans");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_myFans");
    }

    final void getFuns() {
        RequestParams params = new RequestParams();
        params.put("pageNo", page_num + "");
        params.put("pageSize", "10");
        params.put("v", "1.1");
        HttpClient.getInstance().request(this, 1, WhoAttentionMeBean.class,
                ApiEndpoints.fans, params,
                new WhoAttentionMeListCallback(this));
    }

    private void initView() {
        topbarView = (TopbarView) findViewById(R.id.topbar);
        lv = (XListView) findViewById(R.id.lv);
        topbarView.setBgColor(R.color.font_lightred);
        topbarView.setTitle("粉丝", null);
        topbarView.setBackButton("好友", new WhoAttentionMeBackListener(this));

        // The adapter is created with a null list.
        adapter = new WhoAttentionMeAdapter(this, this, null, R.layout.activity_frend_attentioned_item);
        lv.setPullRefreshEnable(true);
        lv.setPullLoadEnable(true);
        lv.setAdapter(adapter);
        lv.setXListViewListener(new WhoAttentionMeRefreshListener(this));
    }

}
