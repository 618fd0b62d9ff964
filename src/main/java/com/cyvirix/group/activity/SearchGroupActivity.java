/*
 * Lists groups the user can join, with a SearchView as the first list header. startLoadGroup
 * cancels any running SearchGroupTask through AppUtils.cancelTasks and starts a new one. The new
 * task gets a null key for the default listing, or the search text in search mode. Scrolling to
 * the end runs it again through onXLoadMore. Tapping a row posts a TextHolder event with the
 * group's hx id and opens GroupInfoActivity.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.group.adapter.GroupListAdapter;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.TextHolder;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.frends.widget.AnimationLinearLayout;
import com.cyvirix.kubang.frends.widget.SearchView;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 添加群组界面
 * 
 * 
 */

public class SearchGroupActivity extends BaseActivity implements  AdapterView.OnItemClickListener ,XListViewListener{

	private AnimationLinearLayout animationLinearLayout;

	private View emptyView;
	private AsyncTask<String, ?, ?> groupTask;
	GroupListAdapter adapter;
	boolean isSearchMode;
	XListView listView;
	SearchView searchView;
	int pageSize = 20;
	int pageNo = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_group);
		initView();
		super.onCreate(savedInstanceState);
		
	}

	private void initView() {
		TopbarView topbarView = (TopbarView) findViewById(R.id.searchg_topbar);
		topbarView.setBgColor(R.color.topbar_bg3);
		topbarView.setBackButton("好友", new SearchGroupBackClickListener(this));
		topbarView.setTitle("添加群组", null);
		animationLinearLayout = (AnimationLinearLayout) findViewById(R.id.contaier1);
		
		// Inflated without a parent, so fill-parent layout params are set by hand; showEmpty adds
		// it to the list as a header and removes it again.
		emptyView = LayoutInflater.from(this).inflate(R.layout.layout_common_nothingtip, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(params);
		
		listView = (XListView) findViewById(R.id.listview);
		
		// Only load-more is enabled, so reaching the end of the list is what calls onXLoadMore.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		
		searchView = new SearchView(this);
		searchView.setAnchorView(animationLinearLayout, 0, getResources().getDimension(R.dimen.actionbar_height));
		searchView.setShowDuration(200);
		searchView.setHideDuration(100);
		searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchView.setOnCancelClickListener(new ClearSearchListener(this));
		
		textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.WhiteFont_6));
		textView.setText("推荐群组");
		textView.setPadding(AndroidUtils.dpToPx(11), AndroidUtils.dpToPx(11), AndroidUtils.dpToPx(0), AndroidUtils.dpToPx(11));
		textView.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		listView.addHeaderView(searchView);
		listView.setOnItemClickListener(this);
		
		startLoadGroup();
		
		redtipEvent = new TextHolder();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_searchGroup");
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_searchGroup");
	}
	/**
	 * An empty search box ends search mode. With isSearchMode true and text "", the flag is
	 * cleared and the task gets a null key, the same as the default listing.
	 */
	final void startLoadGroup() {
		String key = null;
		if(isSearchMode){
			key = searchView.getText();
			if(TextUtils.isEmpty(key)){
				isSearchMode = false;
			}
		}
		AppUtils.cancelTasks(true, groupTask);
		groupTask = new SearchGroupTask(this, key);
		groupTask.execute("");
	}
	/**
	 * Needs adapter to be set before it is called. Showing clears all items and adds the empty
	 * view as a header; hiding only removes that header.
	 */
	final void showEmpty(boolean visible) {
		if(visible){
			adapter.clearItems();
			emptyView.setVisibility(View.VISIBLE);
			listView.addHeaderView(emptyView);
			adapter.notifyDataSetChanged();
		}else{
			listView.removeHeaderView(emptyView);
		}
		
	}
	TextView textView;
	@Override
	public void onXRefresh() {
		pageNo = 1;
		startLoadGroup();
	}
	@Override
	public void onXLoadMore() {
		// When nothing is loaded yet, loading more starts again from page 1.
		if(adapter == null || adapter.getCount() == 0){
			pageNo = 1;
		}
		startLoadGroup();
	}
	private TextHolder redtipEvent;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Raw positions count the list headers. In default mode the first group sits at position
		// 3, so 3 + (-3) gives adapter index 0. In search mode there is one header fewer, so the
		// first group is at 2. Negative results are header taps and are ignored.
		int  headerOffset = -3;
		if(isSearchMode){//搜索模式下列表头少一个
			headerOffset = -2;
		}
		position = position + headerOffset ;
		if(position>=0){
			GroupSummary info = adapter.getGroupInfo(position);
			// The same TextHolder instance is reused for every tap, and its text is set to the
			// tapped group's hx id before each post.
			redtipEvent.setText(info.grouphxid);
			EventBus.getDefault().post(redtipEvent);
			startActivity(GroupInfoActivity.getLaunchIntent(this, info));
			
			redtipEvent.setText(info.grouphxid);
			EventBus.getDefault().post(redtipEvent);
		}
	}

}
