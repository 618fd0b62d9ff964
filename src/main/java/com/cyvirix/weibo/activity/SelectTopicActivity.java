/*
 * Lets the user pick a topic, either from all topics or from a keyword search, and returns it to
 * the caller. When searchCondition is non-empty, refresh and load-more use searchTopics instead of
 * getAllTopicList. Every request carries topicRequestTag, and the answers go to the SelectTopic*
 * listener classes. A SelectTopicKeywordWatcher is attached to the keyword box.
 */
package com.cyvirix.weibo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.weibo.adapter.TopicAdapter;
import com.cyvirix.weibo.model2.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择话题页面
 * 
 */
public class SelectTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,XListViewListener {

    private EditText et_topic_keyword;
    XListView xlv_topic;// 话题
    TopicAdapter adapter;// 话题列表适配器
    /**
     * Cursor sent by onXLoadMore.
     */
    String timestamp;// 时间戳
    /**
     * Created at construction, so the adapter receives a non-null list that the listeners can fill
     * in place.
     */
    List<TopicBean> topicDataList=new ArrayList<TopicBean>();
    /**
     * When this is null or empty, all topics are listed instead of search results.
     */
    String searchCondition;//搜索条件
    /**
     * Tag shared by the refresh and load-more requests of this screen.
     */
    private final Object topicRequestTag = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_topic);
        initView();
        // The first page loads as soon as the list and adapter exist.
        onXRefresh();
    }

    private void initView() {
        findViewById(R.id.left).setOnClickListener(this);
        xlv_topic = (XListView) findViewById(R.id.xlv_topic);// 话题列表
        xlv_topic.setPullRefreshEnable(true);
        xlv_topic.setPullLoadEnable(true);
        xlv_topic.setXListViewListener(this);
        xlv_topic.setOnItemClickListener(this);
        adapter = new TopicAdapter(this, topicDataList);
        xlv_topic.setAdapter(adapter);
        et_topic_keyword=(EditText) findViewById(R.id.et_topic_keyword);
        et_topic_keyword.addTextChangedListener(new SelectTopicKeywordWatcher(this));
    }

    @Override
    public void onClick(View view) {
        try {
            switch(view.getId()) {
                case R.id.left:// 点击返回事件
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // parent.getAdapter() accounts for header rows, so position is used as is.
            TopicBean topicbean = (TopicBean) parent.getAdapter().getItem(position);// 获取当前点击的话题对象
            Intent data = new Intent();
            // Returned with RESULT_OK under "topicData". SelectTopicClickListener starts this
            // screen with request code REQUEST_TOPIC.
            data.putExtra("topicData", topicbean);
            setResult(RESULT_OK, data);
            // The screen closes right after the result is set, returning control to the caller.
            finish();
        } catch (Exception e) {
            // A bad position or a non-TopicBean item is printed, and the screen stays open without
            // a result.
            e.printStackTrace();
        }
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onXRefresh() {
        SelectTopicFirstPageListener selectTopicFirstPageListener = new SelectTopicFirstPageListener(this);
        SelectTopicErrorListener selectTopicErrorListener=new SelectTopicErrorListener(this);
        // Both branches restart from "0" with 20 per page. No progress dialog is shown; pending
        // topic requests are cancelled first.
        com.android.volley.toolbox.StringRequest topicRequest= TextUtils.isEmpty(searchCondition)?ApiRequests.getAllTopicList("0", "20", selectTopicFirstPageListener,selectTopicErrorListener):ApiRequests.searchTopics(searchCondition,"0","20", selectTopicFirstPageListener,selectTopicErrorListener);
        // Cancelling happens before the new request is tagged and queued, so only older requests
        // are dropped.
        RequestQueueHolder.getRequestQueue().cancelAll(topicRequestTag);
        // A cancelled load-more never answers, so its footer is reset here.
        xlv_topic.stopLoadMore();
        topicRequest.setTag(topicRequestTag);
        RequestQueueHolder.getRequestQueue().add(topicRequest);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onXLoadMore() {
        SelectTopicNextPageListener selectTopicNextPageListener = new SelectTopicNextPageListener(this);
        SelectTopicNextPageErrorListener selectTopicNextPageErrorListener=new SelectTopicNextPageErrorListener(this);
        // Unlike refresh, this cancels nothing first, so a pending refresh can still answer. The
        // cursor is the stored timestamp.
        com.android.volley.toolbox.StringRequest topicRequest = TextUtils.isEmpty(searchCondition)?ApiRequests.getAllTopicList(timestamp, "20", selectTopicNextPageListener,selectTopicNextPageErrorListener):ApiRequests.searchTopics(searchCondition, timestamp, "20", selectTopicNextPageListener,selectTopicNextPageErrorListener);
        // Sharing the tag lets the next refresh cancel this load-more.
        topicRequest.setTag(topicRequestTag);
        RequestQueueHolder.getRequestQueue().add(topicRequest);
    }
}
