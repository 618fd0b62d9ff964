/*
 * Screen for finding new friends: a keyword search box plus buttons that open QR scanning, phone
 * contacts and nearby people. initData wires the search view's listeners. These call
 * getSearchResult on a search action and fill FriendSearchAdapter through SearchResultCallback.
 * They also swap the list view and the linear view when the search opens or is cancelled. onResume
 * and onPause report page start and end to analytics under the same page name.
 */
package com.cyvirix.kubang.frends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cyvirix.contact.activity.FriendPageType;
import com.cyvirix.contact.activity.NearFriendActivity;
import com.cyvirix.contact.activity.PhoneShareActivtiy;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.frends.widget.SearchView;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.FriendListResponse;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.my.activity.ActivityType;
import com.cyvirix.my.activity.CaptureActivity;

public class AddFrendActivity extends BaseActivity {

    private TopbarView topbarView;
    private SearchView searchView;
    /**
     * Package-visible, like linear and adapter, because the search listener and callback classes
     * toggle it and reload its items.
     */
    ListView lv;
    View linear;
    FriendSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_add_frend);
        initData();
    }

    private void initData() {
        topbarView = (TopbarView) findViewById(R.id.topbar);
        topbarView.setBgColor(R.color.font_lightred);
        topbarView.setBackButton("好友", new AddFriendBackListener(this));
        topbarView.setTitle("添加好友", null);
        linear = findViewById(R.id.linear);
        searchView = (SearchView) findViewById(R.id.search);
        lv = (ListView) findViewById(R.id.lv);
        // The adapter starts with a null list; rows arrive only when SearchResultCallback sets
        // them.
        adapter = new FriendSearchAdapter(this, this, null, R.layout.frend_searchfrend_item);
        lv.setAdapter(adapter);
        searchView.setAnchorView(null, 0, getResources().getDimension(R.dimen.radius_1));
        searchView.setShowDuration(200);
        searchView.setHideDuration(100);
        searchView.setTextHit("搜索昵称、开桌号、手机号");
        searchView.setCenterIconVisible(View.GONE);
        searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchView.setOnCancelClickListener(new SearchCancelListener(this));
        searchView.setOnShowAnimationEndListener(new SearchAnimationEndListener(this));
    }

    /*
     * 搜索相关
     */
    final void getSearchResult() {
        String key = searchView.getText();
        // A blank or null key only shows a toast and sends no request; otherwise the key is posted
        // as searchCondition with API version 1.0.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show("请输入关键字");
        } else {
            RequestParams params = new RequestParams();
            params.put("v", "1.0");
            params.put("searchCondition", key);
            HttpClient.getInstance().postRequest(this, FriendListResponse.class,
                    ApiEndpoints.searchFriend, params,
                    new SearchResultCallback(this));
        }
    }

    //扫描按钮事件
    public void scan(View view) {
        // Opens the scanner with the ZHUOYOU activity type.
        Intent intent = CaptureActivity.getLaunchIntent(this, ActivityType.ZHUOYOU);
        startActivity(intent);
    }

    //获取电话联系人按钮事件
    public void getTelContact(View view) {
        startActivity(new Intent(this, PhoneShareActivtiy.class));
    }

    //附近的人按钮事件
    public void near(View view) {
        startActivity(NearFriendActivity.getLaunchIntent(this, FriendPageType.INFO));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so analytics can pair the start with the
        // end.
        AnalyticsHelper.pageStart("page_addFriend");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_addFriend");
    }
}
