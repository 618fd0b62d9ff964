/*
 * Pages through the new-fans list from ApiEndpoints.newFans into an XListView. getNewFunsList
 * sends the current pageNo with a page size of 10. NewFunsCallback clears the adapter when pageNo
 * is 1, appends the page, increments pageNo and shows the none view when nothing was loaded.
 * NewAttentionRefreshListener resets pageNo to 1 on pull-to-refresh.
 */
package com.cyvirix.kubang.frends.activity;

import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.IntWrapper;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.FriendListResponse;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;

import de.greenrobot.event.EventBus;

public class NewAttentionMeActivity extends BaseActivity {
    XListView lv;
    NewFunsAdapter adapter;
    private TopbarView topbarView;
    View none;
    /**
     * Next page to request; it starts at 1 and only NewFunsCallback advances it on success, so a
     * failed request retries the same page.
     */
    int pageNo = 1;
    private int pageSize = 10;
    private boolean end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_new_frend);
        initData();
    }

    private void initData() {
        topbarView = (TopbarView) findViewById(R.id.topbar);
        topbarView.setBgColor(R.color.font_lightred);
        topbarView.setBackButton("好友", new NewAttentionBackListener(this));
        topbarView.setTitle("新粉丝", null);
        lv = (XListView) findViewById(R.id.lv);
        // Load-more is disabled, so after the first load only pull-to-refresh triggers further
        // requests.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        adapter = new NewFunsAdapter(this, this, null, R.layout.frend_attention_me_item);
        lv.setAdapter(adapter);
        lv.setXListViewListener(new NewAttentionRefreshListener(this));
        none = findViewById(R.id.none);
        getNewFunsList();
        // Posts an IntWrapper holding 0 to the default EventBus when the screen is created.
        EventBus.getDefault().post(new IntWrapper(0));
    }

    final void getNewFunsList() {
        RequestParams params = new RequestParams();
        params.put("v", "1.1");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        HttpClient.getInstance().request(this, 1, FriendListResponse.class,
                ApiEndpoints.newFans, params,
                new NewFunsCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_newFuns");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_newFuns");
    }

}
