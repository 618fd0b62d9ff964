/*
 * A screen that shows the user's transaction records as a paged, pull-to-refresh list built on
 * BaseActivity. onCreate builds the list with an empty-view header and then triggers a refresh.
 * Refresh and load-more both send a tagged request for PAGE_SIZE records, and the response and
 * error listeners receive this activity. showEmptyView and hideEmptyView let them toggle the
 * placeholder. Tapping a row opens PaySuccessActivity for that record, and pending requests are
 * cancelled through their tag when the activity is destroyed.
 */
package com.cyvirix.kubang.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.OrderAdapter;
import com.cyvirix.kubang.bean.consume.ConsumeItemBean;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.weibo.adapter.EmptyListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConsumeHistoryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,XListViewListener{
	private com.android.volley.toolbox.StringRequest stringRequest;
	List<ConsumeItemBean> consumeItemBeanList;
	OrderAdapter adapter;
	XListView consum_history_xlist;
	View emptyView;
	/* 请求起始页*/
	int pageNum=1;
	/* 请求每页个数*/
	private final static int PAGE_SIZE=20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_history_activity);
		setTranslucentStatus(Color.parseColor("#ffffff"));
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.common_top_back).setOnClickListener(this);
		consum_history_xlist=(XListView) findViewById(R.id.consum_history_xlist);
		consum_history_xlist.setXListViewListener(this);
		consum_history_xlist.setPullLoadEnable(true);
		consum_history_xlist.setPullRefreshEnable(true);
		View emptyView_header = View.inflate(this, R.layout.empty_view, null);
		emptyView=emptyView_header.findViewById(R.id.empty_view);
		// The empty view sits in a list header, so it scrolls with the list and shifts every row's
		// position by one.
		consum_history_xlist.addHeaderView(emptyView_header);
		final View root=findViewById(R.id.consum_history_root);
		// The layout listener receives this activity and the root view, so it can size or place
		// the empty view once the root has been laid out.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new EmptyViewLayoutListener(this, root));
	}

	private void initData() {
		consumeItemBeanList=new ArrayList<ConsumeItemBean>();
		adapter=new OrderAdapter(this, consumeItemBeanList);
		consum_history_xlist.setAdapter(adapter);
		consum_history_xlist.setOnItemClickListener(this);
		// The first load reuses the pull-to-refresh path, so it starts from page 1 and shows the
		// progress dialog.
		onXRefresh();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.common_top_back:
					finish();
					break;
	
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_footprint");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_footprint");
	}

	@Override
	protected void onDestroy() {
		// BaseActivity's teardown runs first and may start the main screen; then the requests
		// tagged with this activity are cancelled.
		super.onDestroy();
		RequestQueueHolder.getRequestQueue().cancelAll(this);
	}
	/**
	 * 获取所有消费状态
	 */
	@Override
	public void onXRefresh() {
		// Resetting to page 1 means the response handler receives the first page again.
		pageNum=1;
		stringRequest=ApiRequests.getTransactionRecords(pageNum, PAGE_SIZE, new ConsumeHistoryResponseListener(this), new ConsumeHistoryErrorListener(this));
		showProgressDialog(null, null);
		// Tagging each request with the activity lets onDestroy drop any that are still queued or
		// in flight.
		stringRequest.setTag(this);
		RequestQueueHolder.getRequestQueue().add(stringRequest);
	}
	@Override
	public void onXLoadMore() {
		// Same request as a refresh, except that pageNum keeps its current value.
		stringRequest=ApiRequests.getTransactionRecords(pageNum, PAGE_SIZE, new ConsumeHistoryResponseListener(this), new ConsumeHistoryErrorListener(this));
		showProgressDialog(null, null);
		stringRequest.setTag(this);
		RequestQueueHolder.getRequestQueue().add(stringRequest);
	}
	final void showEmptyView() {
		// Swapping in EmptyListAdapter hides the rows, but the adapter field keeps the real
		// OrderAdapter; the empty view then becomes a tap-to-refresh target.
		consum_history_xlist.setAdapter(new EmptyListAdapter(this));
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setOnClickListener(new ConsumeHistoryRefreshClickListener(this));
	}
	final void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Subtracts 2 for the header rows ahead of the data, one of them the empty-view
			// header; for example, tapping position 2 opens adapter item 0. A header tap gives a
			// negative index, and the exception it causes is caught and printed.
			ConsumeItemBean consumeItemBean=(ConsumeItemBean)adapter.getItem(position-2);
			startActivity(PaySuccessActivity.getLaunchIntent(this, consumeItemBean.getTransactionId(), "", consumeItemBean.getConsumeType(), ActionType.COMMENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
