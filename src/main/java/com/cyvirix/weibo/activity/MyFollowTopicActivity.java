/*
 * Lists the topics the user follows in an XListView; tapping a row opens WeiboTopicActivity for
 * that topic's id. A refresh requests 20 topics from cursor "0", and a load-more requests 20 from
 * the timestamp field. Both answers go to the MyFollowTopic* listener classes, which are given
 * this activity.
 */
package com.cyvirix.weibo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.weibo.adapter.TopicAdapter;
import com.cyvirix.weibo.model2.TopicBean;

import java.util.List;

/**
 * 我的关注话题列表
 * 
 */
public class MyFollowTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,XListViewListener {

	XListView xlv_my_topic;// 话题
	TopicAdapter adapter;// 话题列表适配器
	/**
	 * Cursor sent by onXLoadMore; it starts as null.
	 */
	String timestamp;// 时间戳
	List<TopicBean> topicDataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytopic);
		initView();
		onXRefresh();
	}
	private void initView() {
		xlv_my_topic = (XListView) findViewById(R.id.xlv_my_topic);// 话题列表
		xlv_my_topic.setXListViewListener(this);
		xlv_my_topic.setPullLoadEnable(true);
		xlv_my_topic.setPullRefreshEnable(true);
		xlv_my_topic.setOnItemClickListener(this);
		adapter = new TopicAdapter(this, topicDataList);
		xlv_my_topic.setAdapter(adapter);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		try {
			switch(view.getId()) {
				case R.id.btn_left:// 点击返回事件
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
			// parent.getAdapter() returns the list's own adapter, which accounts for header rows,
			// so position needs no offset here.
			TopicBean topicbean = (TopicBean) parent.getAdapter().getItem(position);// 获取当前点击的话题对象
			Intent launchIntent=WeiboTopicActivity.getLaunchIntent(this, topicbean.getTopicId());
			startActivity(launchIntent);
		} catch (Exception e) {
			// A bad position or an item that is not a TopicBean is printed and ignored.
			e.printStackTrace();
		}
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onXRefresh() {
		// The progress dialog is shown with neither a message nor a listener.
		showProgressDialog(null, null);
		// A refresh always restarts from cursor "0" with 20 per page.
		com.android.volley.toolbox.StringRequest topicRequest = ApiRequests.getUserTopicList("0", "20", new MyFollowTopicFirstPageListener(this),new MyFollowTopicErrorListener(this));
		// Queued without a tag.
		RequestQueueHolder.getRequestQueue().add(topicRequest);
	}
	/**
	 * 上拉加载
	 */
	@Override
	public void onXLoadMore() {
		showProgressDialog(null, null);
		// Continues from the stored timestamp and uses the next-page listeners instead of the
		// first-page ones.
		com.android.volley.toolbox.StringRequest topicRequest = ApiRequests.getUserTopicList(timestamp, "20", new MyFollowTopicNextPageListener(this),new MyFollowTopicNextPageErrorListener(this));
		RequestQueueHolder.getRequestQueue().add(topicRequest);
	}

}
